/*
 * Shows a product web page in a WebView with JavaScript on, along with a buy button, a used button
 * and a share icon added to the action bar. Click handling, page callbacks and sharing are done by
 * separate listener and client classes that each receive this activity, and they can read the URL
 * and text fields kept here. Back presses walk the WebView history first and only leave the screen
 * once there is no page to return to.
 */
package com.lorbevo.healtheye.recipe.activity.test;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.statistics.EventTracker;

public class MyopiaTaoBaoActivity extends DisplayParentActivity {

    private static final int PAGE_SIZE = 10;

    WebView webView;

    Button buyButton;
    private Button usedButton;

    private String homeUrl = "http://site.example/static/html/hyjinfo.html";
    String buyUrl = "https://item.taobao.com/item.htm?spm=a1z10.1-c.w5003-15617313864.1.5ppDxq&id=542814520917&scene=taobao_shop";
    String shareUrl = "http://site.example/static/html/hyjshare1.html";
    String shareTitle = "Word天，萌宠来袭";
    String productName = "圣诞限定版Hello Kitty护眼夹";

    boolean shareEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.recipe_activity_myopia_taobao);
        setTitleText("HelloKitty护眼夹");
        initViews();
        // Records one entry event each time this screen is created.
        EventTracker.trackEvent(context, "event_buy", "导购入口", "近视测试");
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        buyButton = (Button) findViewById(R.id.btn_buy);
        usedButton = (Button) findViewById(R.id.btn_used);

        initWebView();

        webView.loadUrl(homeUrl);

        buyButton.setOnClickListener(new BuyClickListener(this));

        usedButton.setOnClickListener(new UsedClickListener(this));

        addShareAction();
    }

    /**
     * 判断淘宝是否已安装
     */
    final boolean isTaobaoInstalled() {
        // The lookup throws NameNotFoundException when the package is absent;
        // GET_UNINSTALLED_PACKAGES also counts packages removed while their data was kept.
        try {
            getPackageManager().getApplicationInfo("com.taobao.taobao",
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void initWebView() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyopiaWebViewClient(this));
        webView.setWebChromeClient(new MyopiaWebChromeClient(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                // The history is copied before goBack so that currentIndex - 1 still names the
                // page being returned to; the buy button is then updated for that URL.
                WebBackForwardList history = webView.copyBackForwardList();
                webView.goBack();
                updateBuyVisibility(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            } else {
                // With no web history left, the back key acts like the title bar's back button.
                onBackClick(findViewById(R.id.btn_back));
            }
            // Returning true consumes the back key in both branches.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加分享按钮
     */
    private void addShareAction() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.cm_selector_web_share);
        // The icon is 34dp square with 4dp inner padding and a 12dp right margin, each converted
        // to pixels for this screen.
        int size = (int) DimenUtils.dip2px(context, 34);
        RelativeLayout.LayoutParams bgParam = new RelativeLayout.LayoutParams(size, size);
        int padding = (int) DimenUtils.dip2px(context, 4);
        imageView.setPadding(padding, padding, padding, padding);
        bgParam.rightMargin = (int) DimenUtils.dip2px(context, 12);
        imageView.setLayoutParams(bgParam);

        addActionBar(imageView);

        imageView.setOnClickListener(new ShareClickListener(this));
    }

    private void updateBuyVisibility(String url) {
        // Shows the button only when the URL equals homeUrl exactly; it never hides it, so other
        // pages leave its visibility as it was.
        if (url.equals(homeUrl)) {
            buyButton.setVisibility(View.VISIBLE);
        }
    }

}
