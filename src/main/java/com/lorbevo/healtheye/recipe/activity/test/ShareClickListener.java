package com.lorbevo.healtheye.recipe.activity.test;

import android.content.Intent;
import android.view.View;

/** Shares the product page through the system's share sheet. */
class ShareClickListener implements View.OnClickListener {
    private final MyopiaTaoBaoActivity activity;

    ShareClickListener(MyopiaTaoBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.shareTitle);
            intent.putExtra(Intent.EXTRA_TEXT, activity.productName + " " + activity.shareUrl);
            activity.startActivity(Intent.createChooser(intent, activity.shareTitle));
        }
    }
}
