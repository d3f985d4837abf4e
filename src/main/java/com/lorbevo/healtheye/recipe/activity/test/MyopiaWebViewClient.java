package com.lorbevo.healtheye.recipe.activity.test;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps links in the page. */
class MyopiaWebViewClient extends WebViewClient {
    private final MyopiaTaoBaoActivity activity;

    MyopiaWebViewClient(MyopiaTaoBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
