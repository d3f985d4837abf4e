/*
 * Pauses auto-scrolling while the banner pager is being touched and restarts the countdown when
 * the finger lifts, leaving the touch to the pager.
 */
package com.lorbevo.healtheye.base.view.banner;

import android.view.MotionEvent;
import android.view.View;

/**
 *   触摸的时候轮播停止，结束的时候又开始自动轮播
 */

class PauseOnTouchListener implements View.OnTouchListener {
    final ImageCycleView owner;

    PauseOnTouchListener(ImageCycleView view) {
        this.owner = view;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                owner.scheduleAutoScroll();
                break;
            default:
                // Down, move and cancel all land here, so a cancel does not restart the countdown
                // here.
                owner.cancelAutoScroll();
                break;
        }
        //返回false，让ViewPager继续处理触摸事件
        return false;
    }


}
