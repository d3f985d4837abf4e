/*
 * Moves the desktop floating window vertically by drag and turns a near-motionless touch into a
 * broadcast. A press records the raw point and the window's y. Each move shifts that y and pushes
 * it to the window manager. Release or cancel checks the total movement against the touch slop.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 *
 * 桌面悬浮窗触摸监听
 */
class FloatingWindowTouchListener implements View.OnTouchListener {

    final FloatingWindowView window;
    int downY;
    int downX;
    int startY;

    FloatingWindowTouchListener(FloatingWindowView view) {
        window = view;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                startY = window.layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = (int) event.getRawY() - downY;
                // Dragging happens only past the slop and only while the window is attached, and
                // then the full delta applies. For example, a press at raw y 500 with window y
                // 100, then a move to 530, gives y 130.
                if(window.attached && Math.abs(deltaY) >= window.touchSlop) {
                    window.layoutParams.y = startY + deltaY;
                    window.windowManager.updateViewLayout(window, window.layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int deltaX = (int) event.getRawX() - downX;
                int deltaY1 = (int) event.getRawY() - downY;
                // 几乎没有移动时视为点击，打开亮度控制面板
                if(Math.abs(deltaX) < window.touchSlop && Math.abs(deltaY1) < window.touchSlop) {
                    Intent intent = new Intent();
                    intent.setAction("start_light_ctl_panel");
                    intent.putExtra("START_ACTIVITY", true);
                    window.getContext().sendBroadcast(intent);
                    MobclickAgent.onEvent(window.getContext(),"btn_destop_bird");
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the view's own click handling from running.
        return true;
    }
}
