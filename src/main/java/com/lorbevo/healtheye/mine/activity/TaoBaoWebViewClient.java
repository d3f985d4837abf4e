package com.lorbevo.healtheye.mine.activity;

import android.webkit.WebViewClient;

/**
 * 商城页内的链接都在本页打开
 */
class TaoBaoWebViewClient extends WebViewClient {
    TaoBaoWebViewClient(TaoBaoActivity activity) {
    }
}
