/*
 * Ties the light seek bar to LightControlActivity. Progress changes update the shown state and
 * apply the light level. Touch start shows the circle layout, and touch stop hides it and logs an
 * analytics event.
 */
package com.lorbevo.healtheye.form.activity;

import android.view.View;
import android.widget.SeekBar;

import com.umeng.analytics.MobclickAgent;

class LightControlSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LightControlActivity activity;

    LightControlSeekBarListener(LightControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        MobclickAgent.onEvent(activity.getApplicationContext(), "btn_bluelight_set");
        activity.circleLayout.setVisibility(View.INVISIBLE);
        activity.container.removeView(activity.sunMoonImage);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.circleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.container.removeView(activity.sunMoonImage);
        activity.updateLightState(progress);
        // When coverStopped is set, the level is applied only while the circle layout is shown,
        // which is between onStartTrackingTouch and onStopTrackingTouch, and the filter is enabled
        // first; otherwise every change applies the level.
        if (activity.coverStopped) {
            if (activity.circleLayout.isShown()) {
                activity.enableFilter();
                activity.applyLightLevel(progress);
            }
        } else {
            activity.applyLightLevel(progress);
        }
    }
}
