/*
 * Shows a store page in a WebView with JavaScript enabled, plus a buy button and a share icon
 * added to the action bar, and records a tracking event when opened. The web view client, chrome
 * client and click listeners all receive this activity. The package-visible fields stay reachable
 * from them. The back key walks the web history first and falls back to the title bar's back
 * handling. Returning to the start page makes the buy button visible.
 */
package com.lorbevo.healtheye.mine.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.statistics.EventTracker;

public class TaoBaoActivity extends DisplayParentActivity {

    WebView webView;
    Button buyButton;

    /**
     * Start page. updateBuyButton shows the buy button when back navigation returns to exactly
     * this URL.
     */
    private String homeUrl = "http://shop.company.example/static/html/hyjindex1.html";
    /**
     * These values and pageReady are not read anywhere in this class; they are package-private, so
     * other classes in the package can reach them.
     */
    String itemUrl = "https://item.taobao.com/item.htm?spm=a1z10.1-c.w5003-15617313864.1.5ppDxq&id=542814520917&scene=taobao_shop";
    String shareUrl = "http://shop.company.example/static/html/hyjshare1.html";
    String shareTitle = "Word天，萌宠来袭";
    String shareDescription = "圣诞限定版Hello Kitty护眼夹";

    boolean pageReady = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.mine_activity_taobao);
        setTitleText("眼蜜商城");

        bindViews();

        // 埋点
        EventTracker.trackEvent(context, "event_buy",
                "导购入口",
                "个人中心"
        );
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.webView);;
        buyButton = (Button) findViewById(R.id.btn_buy);

        // Settings and clients are applied before loadUrl, so the first page load already has
        // JavaScript and both clients.
        setUpWebView();

        webView.loadUrl(homeUrl);

        buyButton.setOnClickListener(new BuyClickListener(this));

        addShareAction();
    }

    /**
     * Looks up a fixed package name; a NameNotFoundException means it is not found.
     * GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept.
     */
    final boolean isTaobaoInstalled(){
        try {
            getPackageManager().getApplicationInfo("com.taobao.taobao", PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void setUpWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new TaoBaoWebViewClient(this));
        webView.setWebChromeClient(new TaoBaoChromeClient(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                // The back-forward list is copied before goBack, so the entry at currentIndex - 1
                // is the page being returned to, and its URL decides the buy button.
                WebBackForwardList history = webView.copyBackForwardList();
                webView.goBack();
                updateBuyButton(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            } else {
                // With no web history left, behaves like tapping the title bar's back button.
                onBackClick(findViewById(R.id.btn_back));
            }
        } else {
            // Keys other than back get the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void addShareAction() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.cm_selector_web_share);
        // Converted from dp, so the icon is 34dp square with 4dp padding and a 12dp right margin
        // at any screen density.
        int size = (int) DimenUtils.dip2px(context, 34);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        int padding = (int) DimenUtils.dip2px(context, 4);
        imageView.setPadding(padding, padding, padding, padding);
        params.rightMargin = (int) DimenUtils.dip2px(context, 12);
        imageView.setLayoutParams(params);
        addActionBar(imageView);
        imageView.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Only makes the button visible and never hides it. url must not be null.
     */
    private void updateBuyButton(String url) {
        if (url.equals(homeUrl)) {
            buyButton.setVisibility(View.VISIBLE);
        }
    }
}
