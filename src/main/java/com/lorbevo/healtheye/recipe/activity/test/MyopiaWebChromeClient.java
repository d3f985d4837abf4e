package com.lorbevo.healtheye.recipe.activity.test;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's title in the title bar. */
class MyopiaWebChromeClient extends WebChromeClient {
    private final MyopiaTaoBaoActivity activity;

    MyopiaWebChromeClient(MyopiaTaoBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitleText(title);
    }
}
