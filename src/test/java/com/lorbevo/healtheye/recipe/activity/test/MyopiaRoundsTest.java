package com.lorbevo.healtheye.recipe.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.recipe.activity.result.TestResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyopiaRoundsTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void swipe(MyopiaTestActivity2 a, boolean right) {
        int shown = ReflectionHelpers.getField(a, "currentSightDirection");
        int[] velocity = {0, -1, 0, 1, -1, 0, 1, 0}; // x,y per direction: up, down, left, right
        int dir = right ? shown : (shown + 1) % 4;
        a.onFling(null, null, velocity[dir * 2] * 1000f, velocity[dir * 2 + 1] * 1000f);
        idle(600);
    }

    private static MyopiaTestActivity2 leftEyeShown() {
        MyopiaTestActivity2 a = Robolectric.buildActivity(MyopiaTestActivity2.class).setup().get();
        a.findViewById(R.id.btn_start).performClick();
        a.findViewById(R.id.rl_blindfold).performClick();
        idle(6100);
        return a;
    }

    @Test
    public void myopiaRoundsRecordTheLastLevelPassedPerEye() {
        MyopiaTestActivity2 a = leftEyeShown();
        // left eye: 0.1 and 0.12 passed with two right answers each, then two misses at 0.15
        for (boolean right : new boolean[]{true, true, true, true, false, false}) {
            swipe(a, right);
        }
        a.findViewById(R.id.rl_blindfold).performClick();
        idle(100);
        // right eye: two misses at the first level keep 0.1
        swipe(a, false);
        swipe(a, false);
        Intent result = shadowOf(a).getNextStartedActivity();
        while (result != null && !TestResultActivity.class.getName().equals(result.getComponent().getClassName())) {
            result = shadowOf(a).getNextStartedActivity();
        }
        assertEquals("0.12-0.1", result.getStringExtra("result"));
        assertEquals(2, result.getIntExtra("grade", -1));
        assertEquals("kv2y06bu2wyfli8m", result.getStringExtra("key"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void spokenAnswerWithTwoDirectionsIsNotScored() {
        MyopiaTestActivity2 a = leftEyeShown();
        swipe(a, true); // one answer so far
        RecognizerListener speech = ReflectionHelpers.getField(a, "recognizerListener");
        speech.onResult(new RecognizerResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"上下\"}]}]}"), true);
        idle(600);
        // "上下" names no single direction: no second answer is counted
        assertEquals(1, (int) ReflectionHelpers.getField(a, "attemptCount"));
    }
}
