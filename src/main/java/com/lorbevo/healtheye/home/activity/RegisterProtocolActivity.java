/*
 * Shows the user registration agreement by loading an HTML page bundled with the app into a
 * WebView.
 */
package com.lorbevo.healtheye.home.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;

/**
 * 
 * @Description : 用户注册协议
 * 
 */
public class RegisterProtocolActivity extends CriBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_register_protocol);
        setTitle("眼蜜用户协议");
        setupView();
    }

    private WebView webView;

    private void setupView() {
        webView = (WebView) this.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/registerprotocol.htm");
    }
}
