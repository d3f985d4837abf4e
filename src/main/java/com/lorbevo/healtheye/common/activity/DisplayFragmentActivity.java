/*
 * Base FragmentActivity that gives each screen a shared parent layout with a title bar, a back
 * button and a content container, and holds at most one loading dialog. onCreate inflates the
 * parent layout and caches its views, and the title, action bar and content methods then work on
 * those cached views, so they rely on onCreate having run. Each resume registers a fresh offline
 * broadcast receiver and an analytics session, and each pause releases them again, keeping the two
 * calls paired. The activity is added to ActivityRegistry when created and removed when destroyed.
 */
package com.lorbevo.healtheye.common.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.app.ActivityRegistry;
import com.lorbevo.android.dialog.LoadingDialog;
import com.lorbevo.healtheye.service.OfflineReceiver;
import com.lorbevo.healtheye.base.service.SystemService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 带标题栏和加载框的FragmentActivity基类
 */
public class DisplayFragmentActivity extends FragmentActivity implements LoadingHost {

    private TextView titleBar;
    private FrameLayout container;
    private RelativeLayout titleBarLayout;

    /**
     * Public so subclasses and helpers can reach both contexts; context is this activity itself
     * and appContext is the application context, both set in onCreate.
     */
    public Context context;
    public Context appContext;

    private LoadingDialog loadingDialog;

    private OfflineReceiver offlineReceiver;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // Window features must be requested before setContentView, so this order is required; the
        // layout's own title bar stands in for the system one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cm_activity_display_parent);
        context = this;
        appContext = getApplicationContext();
        initViews();

        // 统计打开应用
        PushAgent.getInstance(this).onAppStart();

        // 登记当前Activity
        ActivityRegistry.addActivity(this);
    }

    private void initViews() {
        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_back).setOnClickListener(new BackButtonListener(this));
        container = (FrameLayout) findViewById(R.id.container);
    }

    private void registerOfflineReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SystemService.ACTION_OFFLINE);
        offlineReceiver = new OfflineReceiver();
        // A new receiver object is created on every resume and kept in offlineReceiver, so the
        // matching pause unregisters that same instance.
        context.registerReceiver(offlineReceiver, intentFilter);
    }

    private void unregisterOfflineReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this relies on onResume having registered it first.
        context.unregisterReceiver(offlineReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerOfflineReceiver();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterOfflineReceiver();
        MobclickAgent.onPause(context);
    }

    /**
     * "返回"按钮的默认处理：关闭当前页面
     */
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The text goes to both the window title and the custom title view; titleBar stays null
        // until initViews has run in onCreate.
        titleBar.setText(title);
    }

    public void setTitleText(String title) {
        super.setTitle(title);
        titleBar.setText(title);
    }

    public void showTitleBar() {
        titleBarLayout.setVisibility(RelativeLayout.VISIBLE);
    }

    public void hideTitleBar() {
        titleBarLayout.setVisibility(RelativeLayout.GONE);
    }

    public void addContentLayout(int resId) {
        if (container != null) {
            // Inflating with a null root drops the layout root's own layout params, so
            // match_parent params are supplied here; each call stacks another child in the
            // FrameLayout.
            View contentView = (View) this.getLayoutInflater().inflate(resId, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(contentView, params);
        }
    }

    /**
     * 添加actionbar
     */
    public void addActionBar(View actionBar) {
        if (titleBarLayout != null) {
            // Params already set on the view are reused and must be RelativeLayout.LayoutParams
            // for this cast; when none are set, the view gets wrap_content width and the full
            // title bar height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)actionBar.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            // Pins the view to the right edge of the title bar and centres it vertically.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            titleBarLayout.addView(actionBar,layoutParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnVal = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key goes through onBackClick, so a subclass overriding it
                // changes both the button and the key; returning true consumes the event, so the
                // framework's default back handling does not run.
                onBackClick(findViewById(R.id.btn_back));
                break;
            default:
                returnVal = super.onKeyDown(keyCode, event);
                break;
        }
        return returnVal;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.removeActivity(this);
        View view = findViewById(R.id.btn_back);
        if (view != null) {
            // Detaches the listener, which was built with this activity, from the back button.
            view.setOnClickListener(null);
        }
        // A dialog still showing when its activity is destroyed would leak its window, so any
        // loading dialog is closed here.
        dismissLoading();
    }

    public Context getContext() {
        return context;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public RelativeLayout getTitleBar() {
        return titleBarLayout;
    }

    public void hideBackButton() {
        View view = findViewById(R.id.btn_back);
        if (view != null) {
            view.setVisibility(RelativeLayout.GONE);
        }
    }

    public void showBackButton() {
            View view = findViewById(R.id.btn_back);
            if (view != null) {
                view.setVisibility(RelativeLayout.VISIBLE);
            }
    }

    @Override
    public LoadingDialog showLoading(String message) {
        // Any dialog already held is dismissed first, so the field always points at the newest
        // dialog and at most one is open at a time.
        dismissLoading();
        loadingDialog = LoadingDialog.show(this, message);
        return loadingDialog;
    }

    @Override
    public LoadingDialog showLoading(String message, boolean cancelable) {
        dismissLoading();
        loadingDialog = LoadingDialog.show(this, message);
        // cancelable is applied after the dialog is shown, and it controls whether back or an
        // outside touch can close it.
        loadingDialog.setCancelable(cancelable);
        return loadingDialog;
    }

    @Override
    public void dismissLoading() {
        // Only a showing dialog is dismissed, but the reference is cleared in every case, so
        // repeated calls do no harm.
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

}
