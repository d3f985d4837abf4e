/*
 * Handler whose messages step the eye exercise forward or close it out. While currentIndex is
 * below 4, it shows the play button, increments the index and restarts a 32-second countdown.
 * After that, it updates the stored exercise counts, sets result 2 and shows a share dialog. The
 * dialog's buttons are ExerciseReturnListener and ExerciseStayListener, which both refer back to
 * this handler.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.model.ExerciseInfo;
import com.lorbevo.healtheye.base.view.CriShareDialog;

/**
 * Advances exercise images and prompts for completion after all images finish.
 * 切换锻炼图片，并在全部完成后提示练习完成。
 */
class ExerciseTimerHandler extends Handler {

    final EyeEexerciseActivity activity;

    ExerciseTimerHandler(EyeEexerciseActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Index 3 moves to 4, and the next message takes the finishing branch.
        if (activity.currentIndex < 4) {
            activity.playButton.setVisibility(View.VISIBLE);
            activity.currentIndex ++ ;
            // The old timer is cancelled before a new one starts, so only one countdown runs at a
            // time. The new timer runs 32000 ms with 1000 ms ticks. When timer is null, no
            // countdown is restarted.
            if(activity.timer != null) {
                activity.timer.cancel();
                activity.timer = activity.new ExerciseTimer(32*1000,1000);
                activity.timer.start();
            }
        } else {
            AppPreferences pref = AppPreferences.getInstance(activity.mContext);
            final ExerciseInfo exerciseInfo = pref.getExerciseInfo();

            // The day count rises only on the first finish of a day, while the eye count rises on
            // every finish. For example, two sessions in one day starting at day 3 and eye 10 end
            // at day 4 and eye 12.
            if(!exerciseInfo.isTodayFinished()) {
                exerciseInfo.setTodayFinished(true);
                exerciseInfo.setDayCount(exerciseInfo.getDayCount() + 1);
            }
            exerciseInfo.setEyeCount(exerciseInfo.getEyeCount() + 1);
            // The updated info is written back so the counts persist.
            pref.setExerciseInfo(exerciseInfo);
            // Done: a recipe that started this step (recipe ItemBaseActivity.RESULT_FINISH) moves on.
            activity.setResult(2);

            // This triggers whatever click listener the GIF view has.
            activity.gifView.performClick();

            Display display = activity.getWindowManager().getDefaultDisplay();

            // 把宽度和高度放到DisplayMetrics里面
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            CriShareDialog.Builder builder = new CriShareDialog.Builder(activity.mContext);
            builder.setScreenMetrics(metrics);
            // The message shows the eye count after this session's increment, for example 12 in
            // the trace above.
            builder.setMessage("眼保健操训练已坚持" + exerciseInfo.getEyeCount() + "次，为我的努力点赞").setGravity3(Gravity.CENTER);
            builder.setNegativeButton("返回", new ExerciseReturnListener(this));
            builder.setPositiveButton("炫耀一下", new ExerciseStayListener(this));
            builder.show();
        }
    }
}
