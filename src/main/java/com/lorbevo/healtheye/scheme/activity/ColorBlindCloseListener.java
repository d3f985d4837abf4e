/*
 * Click handler that finishes the color test activity, which removes it from the back stack.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.view.View;

/**
 * Closes the color test page.
 * 关闭颜色测试页面。
 */
class ColorBlindCloseListener implements View.OnClickListener {

    final ColorBlindActivity activity;

    ColorBlindCloseListener(ColorBlindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
