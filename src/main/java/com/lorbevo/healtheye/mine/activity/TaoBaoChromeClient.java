package com.lorbevo.healtheye.mine.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载完成前 pageReady 为 false
 */
class TaoBaoChromeClient extends WebChromeClient {
    private final TaoBaoActivity activity;

    TaoBaoChromeClient(TaoBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.pageReady = newProgress == 100;
    }
}
