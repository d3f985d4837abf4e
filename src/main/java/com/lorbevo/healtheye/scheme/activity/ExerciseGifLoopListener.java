/*
 * Animation listener that waits for the current GIF to finish a loop. It then swaps in the second
 * resource for its page, gifs[position][1], and makes that drawable the activity's current
 * gifDrawable.
 */
package com.lorbevo.healtheye.scheme.activity;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Swaps in the page's second GIF resource after a loop completes.
 * GIF 播放一轮后切换到该页的第二个资源。
 */
class ExerciseGifLoopListener implements AnimationListener {

    final EyeEexerciseActivity activity;

    private final int position;

    ExerciseGifLoopListener(EyeEexerciseActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAnimationCompleted(int loopNum) {
        if(activity.gifView != null) {
            // The listener is detached before stopping, so it fires only once, for the first
            // drawable.
            activity.gifDrawable.removeAnimationListener(this);
            activity.gifDrawable.stop();
            activity.gifView.setImageResource(activity.gifs[position][1]);
            // Reading the drawable back keeps gifDrawable pointing at the new GIF; the cast
            // expects the resource to load as a GifDrawable.
            activity.gifDrawable = (GifDrawable) activity.gifView.getDrawable();
        }
    }
}
