package com.lorbevo.healtheye.common.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 底部弹出对话框的动画：背景淡入淡出，面板从底部滑入滑出
 */
public class AnimationFactory {

    private static final long DURATION = 200;

    public static Animation rootShowAnimation() {
        return alpha(0f, 1f);
    }

    public static Animation rootHideAnimation() {
        return alpha(1f, 0f);
    }

    public static Animation panelShowAnimation() {
        return slide(1f, 0f);
    }

    public static Animation panelHideAnimation() {
        return slide(0f, 1f);
    }

    private static Animation alpha(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION);
        return animation;
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
