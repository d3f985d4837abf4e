package com.lorbevo.healtheye.recipe.activity.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorbevo.healtheye.R;

/**
 * Steps of the vision test, by MyopiaTestActivity2's MSG_* codes.
 */
class SightHandler extends Handler {
    private final MyopiaTestActivity2 activity;

    SightHandler(MyopiaTestActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        MyopiaTestActivity2 a = activity;
        switch (msg.what) {
            case 0: // MSG_SHOW_TEST: cover done, the chart appears
                a.toggleBlindfold();
                break;
            case 1: // MSG_NEXT_SIGHT
                a.showSight();
                a.startListening();
                break;
            case 2: // MSG_CHECK_ANSWER
                a.checkAnswer();
                break;
            case 3: // MSG_SHOW_RESULT: first eye done, cover the other one
                a.playSound(a.soundMap.get(R.raw.myopia_left_eye));
                a.showBlindfold();
                break;
            case 4: // MSG_TIMEOUT: poll the clip's distance
                a.readDistance();
                sendEmptyMessageDelayed(4, 500);
                break;
            case 5: // MSG_SHOW_RESULT_AGAIN: both eyes done
                a.submitResult();
                break;
            case -1: // MSG_HIDE_GUIDE: the guide is shown, say how to answer
                a.playSound(a.soundMap.get(R.raw.myopia_guide));
                break;
            case -4: // MSG_HIDE_SIGHT
                a.findViewById(R.id.sightview).setVisibility(View.GONE);
                break;
            case -5: // MSG_HIDE_BLINDFOLD
                a.playSound(a.soundMap.get(R.raw.myopia_ready));
                break;
        }
    }
}
