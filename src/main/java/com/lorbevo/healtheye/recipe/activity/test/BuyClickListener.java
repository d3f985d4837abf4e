package com.lorbevo.healtheye.recipe.activity.test;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the product in the Taobao app, or else in the page itself. */
class BuyClickListener implements View.OnClickListener {
    private final MyopiaTaoBaoActivity activity;

    BuyClickListener(MyopiaTaoBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isTaobaoInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.buyUrl));
            intent.setPackage("com.taobao.taobao");
            activity.startActivity(intent);
        } else {
            activity.webView.loadUrl(activity.buyUrl);
            activity.buyButton.setVisibility(View.GONE);
        }
    }
}
