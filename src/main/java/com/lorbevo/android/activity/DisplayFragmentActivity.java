/*
 * Hosts a screen in a support-library activity that drops the system title and shows a shared
 * layout with its own title bar, back button and frame container. Subclasses fill the container
 * through addContentView and may pin a view to the right of the title bar, while the back button
 * and the back key both go through onBackClick. The loading dialog and the white overlay are kept
 * in fields so hide can clear them. The title methods need onCreate to have run first.
 */
package com.lorbevo.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.R;
import com.lorbevo.android.dialog.LoadingDialog;
import com.lorbevo.android.view.shaploading.LoadingView;

public class DisplayFragmentActivity extends FragmentActivity implements ProgressSwitch{

    private FrameLayout mContainerView;
    private RelativeLayout titleBarView;
    private TextView tvTitle;

    public Context mContext;
    private LoadingDialog loadingDialog;
    private View loadingView;

    public DisplayFragmentActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the layout's own title bar
        // takes the place of the system one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.display_parent_activity);

        mContext = this;
        initView();
    }

    private void initView() {
        titleBarView = (RelativeLayout) findViewById(R.id.title_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        // The layout must contain btn_back, since the listener is attached without a null check.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        mContainerView = (FrameLayout) findViewById(R.id.container);
    }

    /**
     * Overriding this changes both the on-screen back button and the back key, because onKeyDown
     * calls it too.
     */
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Each setTitle overload keeps the Activity's own title in step and copies the text into
     * tvTitle, which stays null until onCreate.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        tvTitle.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        tvTitle.setText(title);
    }

    /**
     * Not an override: Java picks it over the CharSequence version when the argument's static type
     * is String.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        tvTitle.setText(title);
    }

    public void showTitleBar() {
        titleBarView.setVisibility(RelativeLayout.VISIBLE);
    }
    public void hideTitleBar() {
        titleBarView.setVisibility(RelativeLayout.GONE);
    }

    /**
     * With no parent passed to inflate, the layout root's own size settings are dropped, so each
     * added layout fills the container and stacks above earlier children.
     */
    public void addContentView(int layoutResId) {
        if (mContainerView != null) {
            View child = getLayoutInflater().inflate(layoutResId, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mContainerView.addView(child, lp);
        }
    }

    public void addActionBar(View actionBar) {
        if (titleBarView != null) {
            // The cast throws if the view already carries layout params of another class; with no
            // params, the view wraps its width and fills the bar's height.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);

            titleBarView.addView(actionBar, params);
        }
    }

    /**
     * Returning true consumes the back key after onBackClick, so the default back handling never
     * runs; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackClick(findViewById(R.id.btn_back));
            isBack = true;

        } else {
            isBack = super.onKeyDown(keyCode, event);
        }

        return isBack;
    }

    public Context getContext() {
        return mContext;
    }

    public FrameLayout getContentView() {
        return mContainerView;
    }

    public RelativeLayout getTitleBarView() {
        return titleBarView;
    }

    public void hideBackButton() {
        View button = findViewById(R.id.btn_back);
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    public void showBackButton() {
        View button = findViewById(R.id.btn_back);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public LoadingDialog show(String message) {
        hide();
        loadingDialog = LoadingDialog.show(this, message);
        return loadingDialog;
    }

    /**
     * hide runs first, clearing any earlier dialog or overlay. The opaque white overlay is added
     * last, so it covers the container's content. A null text leaves the loading text unset, and
     * the method returns null if the container is missing.
     */
    @Override
    public View showShape(String text) {
        hide();
        LoadingView loadingView = null;
        if (mContainerView != null) {
            loadingView = new LoadingView(mContext);
            loadingView.setBackgroundColor(0xFFFFFFFF);
            if (text != null) {
                loadingView.setLoadingText(text);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainerView.addView(loadingView, params);
            this.loadingView = loadingView;
        }

        return loadingView;
    }

    /**
     * Does nothing when no indicator is tracked. The dialog field is cleared only if the dialog
     * was still showing; otherwise it is kept until the next show replaces it.
     */
    @Override
    public void hide() {
        if (mContainerView != null && loadingView != null) {
            mContainerView.removeView(loadingView);
            loadingView = null;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public View getLoadingView() {
        return loadingView;
    }
}
