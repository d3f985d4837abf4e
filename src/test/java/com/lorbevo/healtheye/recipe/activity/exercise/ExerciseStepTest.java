package com.lorbevo.healtheye.recipe.activity.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.StartApp;
import com.lorbevo.healtheye.recipe.activity.ItemBaseActivity;
import com.lorbevo.healtheye.recipe.activity.result.RecipeIcingEyeResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExerciseStepTest {

    private static Intent recipeStep(int position) {
        return new Intent().putExtra("isRecipe", true).putExtra("position", position).putExtra("amount", 3);
    }

    @Test
    public void finishedExerciseInARecipeReportsTheStepDone() {
        EyeRollingActivity a = Robolectric.buildActivity(EyeRollingActivity.class, recipeStep(1)).setup().get();
        a.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
        assertEquals(ItemBaseActivity.RESULT_FINISH, shadowOf(a).getResultCode());
    }

    @Test
    public void eachExerciseRunsToItsEnd() {
        StartApp.decodeAppSounds();
        Class[] exercises = {BreathActivity.class, EyeclosedRollingActivity.class, FocusExerciseActivity.class,
                LookFarActivity.class, LookFarAndNearActivity.class, WarmEyeActivity.class};
        for (Class cls : exercises) {
            ExerciseBaseFragmentActivity a = (ExerciseBaseFragmentActivity) Robolectric.buildActivity(cls).setup().get();
            if (a.findViewById(R.id.btn_start) != null) {
                a.findViewById(R.id.btn_start).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
            assertTrue(cls.getSimpleName(), a.isFinishing());
        }
        IcingEyeActivity icing = Robolectric.buildActivity(IcingEyeActivity.class).setup().get();
        icing.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(RecipeIcingEyeResultActivity.class.getName(),
                shadowOf(icing).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void breathCuesFollowTheTimer() {
        StartApp.decodeAppSounds();
        BreathActivity a = Robolectric.buildActivity(BreathActivity.class).setup().get();
        a.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("屏住呼吸", a.textView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("放松", a.textView.getText().toString());
    }

    @Test
    public void passButtonSkipsTheStep() {
        LookFarActivity a = Robolectric.buildActivity(LookFarActivity.class, recipeStep(0)).setup().get();
        a.findViewById(R.id.btn_pass).performClick();
        assertTrue(a.isFinishing());
        assertEquals(ItemBaseActivity.RESULT_FINISH, shadowOf(a).getResultCode());
    }
}
