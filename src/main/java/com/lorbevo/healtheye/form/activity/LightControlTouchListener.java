/*
 * Consumes every touch event it receives by returning true, so no other handler on the view sees
 * it.
 */
package com.lorbevo.healtheye.form.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Finishes the LightControl activity when the touch is released or cancelled.
 */
class LightControlTouchListener implements View.OnTouchListener {
    final LightControlActivity activity;

    LightControlTouchListener(LightControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activity.finish();

                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN as well is what lets the view keep receiving the later UP
        // or CANCEL event for the same gesture.
        return true;
    }
}
