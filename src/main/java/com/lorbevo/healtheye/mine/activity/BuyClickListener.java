package com.lorbevo.healtheye.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 购买：装了淘宝则在淘宝中打开商品，否则在本页打开
 */
class BuyClickListener implements View.OnClickListener {
    private final TaoBaoActivity activity;

    BuyClickListener(TaoBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isTaobaoInstalled()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.itemUrl.replaceFirst("https", "taobao"))));
        } else {
            activity.webView.loadUrl(activity.itemUrl);
        }
    }
}
