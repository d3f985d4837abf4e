package com.lorbevo.healtheye.recipe.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.recipe.activity.result.ExerciseResultActivity;
import com.lorbevo.healtheye.recipe.activity.result.TestResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecipeTestsTest {

    @Test
    public void fatigueQuizScoresLettersOneToThree() {
        EyeTestActivity a = Robolectric.buildActivity(EyeTestActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expand_list);
        AnswerClickListener answer = new AnswerClickListener(a);
        for (int q = 0; q < 10; q++) {
            answer.onChildClick(list, null, q, q < 3 ? 2 : 1, 0); // 3 x C and 7 x B = 23
        }
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("23分", result.getStringExtra("result"));
        assertEquals(1, result.getIntExtra("grade", -1));
    }

    @Test
    public void astigmatismUnevenLinesGiveGradeTwo() {
        AstigmatismTestActivity a = Robolectric.buildActivity(AstigmatismTestActivity.class).setup().get();
        a.findViewById(R.id.btn_false).performClick();
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(2, result.getIntExtra("grade", -1));
        assertEquals("可能有散光", result.getStringExtra("result"));
    }

    @Test
    public void retryOnAResultScreenOpenedWithoutAKeyStartsNothing() {
        for (Class<? extends Activity> screen : Arrays.asList(TestResultActivity.class, ExerciseResultActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            a.findViewById(R.id.btn_retry).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
