/*
 * Opens SchemeManagerActivity with indexKey set to 1, then finishes the light control activity so
 * the scheme screen replaces it rather than stacking above it.
 */
package com.lorbevo.healtheye.form.activity;

import android.content.Intent;
import android.view.View;

import com.lorbevo.healtheye.scheme.activity.SchemeManagerActivity;

class LightControlSchemeClickListener implements View.OnClickListener {
    final LightControlActivity activity;

    LightControlSchemeClickListener(LightControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, SchemeManagerActivity.class);
        intent.putExtra(SchemeManagerActivity.indexKey, 1);
        activity.startActivity(intent);
        activity.finish();
    }
}
