/*
 * Shows a web page in a WebView, taking its title and address from the launching intent's "title"
 * and "netUrl" extras. Links clicked inside the page load in the same WebView, JavaScript is
 * enabled, and cached content is preferred over the network. The back key walks back through the
 * page history and falls back to the base activity's back handling once no history is left.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;

import org.apache.commons.lang.StringUtils;

public class CustomWebActivity extends CriBaseActivity {

    public static final String key_custom_url = "key_custom_url";
    public static final String key_custom_title = "key_custom_title";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_custom_web);
        setupView();
    }

    private void setupView() {
        Intent intent = getIntent();
        // With a blank or missing netUrl, webView stays null, which onKeyDown checks before using
        // it.
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String url = intent.getStringExtra("netUrl");
            if (StringUtils.isNotBlank(title)) {
                setTitle(title);
            }
            if (StringUtils.isNotBlank(url)) {
                webView = (WebView)findViewById(R.id.webView);
                webView.loadUrl(url);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                    }

                });
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                // Both branches consume the key; with no web history left, handling is delegated
                // to the base activity's onBackClick with the back button view.
                onBackClick(findViewById(R.id.btn_back));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
