/*
 * Base Activity with the same parent layout as the fragment variant: a title bar, a back button
 * and a content container that subclasses fill through addContentLayout and addActionBar. onCreate
 * inflates the layout, caches the views and registers the activity with ActivityRegistry;
 * onDestroy releases the back listener and the loading dialog, and then unregisters the activity.
 * Resume and pause are paired, and each pair registers and unregisters an offline receiver and
 * opens and closes an analytics page named after the runtime subclass. showLoading and
 * dismissLoading keep at most one LoadingDialog in a single field.
 */
package com.lorbevo.healtheye.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.app.ActivityRegistry;
import com.lorbevo.android.dialog.LoadingDialog;
import com.lorbevo.healtheye.service.OfflineReceiver;
import com.lorbevo.healtheye.base.service.SystemService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 显示父层Activity核心代码
 */
public class DisplayParentActivity extends Activity implements LoadingHost {

    private TextView titleView;
    private FrameLayout container;
    private RelativeLayout titleBar;

    /**
     * Set in onCreate to this activity and to the application context, and left public for
     * subclasses.
     */
    public Context context;
    public Context appContext;

    private LoadingDialog loadingDialog;

    private OfflineReceiver offlineReceiver;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // Has to come before setContentView; once content is set, the window no longer accepts
        // feature requests.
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

    private void registerOfflineReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SystemService.ACTION_OFFLINE);
        // Each resume builds a new receiver and stores it, so the following pause unregisters
        // exactly that object.
        offlineReceiver = new OfflineReceiver();
        context.registerReceiver(offlineReceiver, intentFilter);
    }

    private void unregisterOfflineReceiver() {
        // Must follow a matching register, because Android throws IllegalArgumentException for a
        // receiver that is not registered.
        context.unregisterReceiver(offlineReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 注册无网络广播监听
        registerOfflineReceiver();

        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 注销无网络广播监听
        unregisterOfflineReceiver();

        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(context);
    }

    private void initViews() {

        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_back).setOnClickListener(new ParentBackButtonListener(this));
        container = (FrameLayout) findViewById(R.id.container);
    }

    /**
     * "返回"按钮的默认处理：关闭当前页面
     */
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Both title overloads update the window title and the title view found in initViews, so
        // they must not run before onCreate.
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    public void showTitleBar() {
        titleBar.setVisibility(RelativeLayout.VISIBLE);
    }

    public void hideTitleBar() {
        titleBar.setVisibility(RelativeLayout.GONE);
    }

    public void addContentLayout(int resId) {
        if (container != null) {
            // A null root means the inflated view's own root params are ignored; match_parent
            // params are supplied instead, and later calls layer more children in the container.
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
        if (titleBar != null) {
            // Existing params are reused and must be RelativeLayout.LayoutParams; without them the
            // view gets 48dp width via DimenUtils.dip2px, converted to pixels for the screen
            // density, and the full title bar height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)actionBar.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        (int) DimenUtils.dip2px(context, 48.0f), RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            // Aligns the action view to the right of the title bar and centres it vertically.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            titleBar.addView(actionBar,layoutParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnVal = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is routed to onBackClick and reported as handled, so overriding
                // onBackClick covers both the key and the title bar button.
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
        View view = findViewById(R.id.btn_back);
        if (view != null) {
            // Releases the back button's listener, which was created with this activity.
            view.setOnClickListener(null);
        }
        // Closes any showing loading dialog before the activity goes away, so it does not outlive
        // its window.
        dismissLoading();
        ActivityRegistry.removeActivity(this);
    }

    public Context getContext() {
        return context;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public RelativeLayout getTitleBar() {
        return titleBar;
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
        // Closes the previous dialog first, so loadingDialog only ever holds the latest one.
        dismissLoading();
        loadingDialog = LoadingDialog.show(this, message);
        return loadingDialog;
    }

    @Override
    public LoadingDialog showLoading(String message, boolean cancelable) {
        dismissLoading();
        loadingDialog = LoadingDialog.show(this, message);
        // The cancelable flag is set on the already visible dialog returned by LoadingDialog.show.
        loadingDialog.setCancelable(cancelable);
        return loadingDialog;
    }

    @Override
    public void dismissLoading() {
        // The dismiss call is skipped when nothing is showing, yet the field is always reset to
        // null.
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public LoadingDialog getLoadingDialog() {
        // Returns the current dialog, or null before any showLoading call and after
        // dismissLoading.
        return loadingDialog;
    }

}
