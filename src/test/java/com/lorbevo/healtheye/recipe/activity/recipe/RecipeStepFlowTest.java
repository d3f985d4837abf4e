package com.lorbevo.healtheye.recipe.activity.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.ServerConfig;
import com.lorbevo.healtheye.base.constant.CriConstants;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.recipe.activity.exercise.BreathActivity;
import com.lorbevo.healtheye.recipe.activity.exercise.LookFarActivity;
import com.lorbevo.healtheye.recipe.activity.result.RecipeResultActivity;
import com.lorbevo.healtheye.recipe.activity.test.EyeTestActivity;
import com.lorbevo.healtheye.recipe.model.SignInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RecipeStepFlowTest {

    @Before
    public void signIn() {
        // no server here, whichever test started the stand-in before: "u1" is a user it would not know
        CriConstants.HTTP_URL = ServerConfig.BASE_URL = "http://127.0.0.1:1/eye";
        UserInfo user = new Gson().fromJson("{\"id\":\"u1\"}", UserInfo.class);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
    }

    private static Intent step(ShadowActivity host, Class<?> cls, int position) {
        Intent intent = host.getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isRecipe", false));
        assertEquals(position, intent.getIntExtra("position", -1));
        assertEquals(3, intent.getIntExtra("amount", 0));
        return intent;
    }

    @Test
    public void bloodRecipeRunsItsStepsInOrderToTheResult() {
        RecipeBloodActivity a = Robolectric.buildActivity(RecipeBloodActivity.class).setup().get();
        ShadowActivity host = shadowOf(a);
        a.findViewById(R.id.btn_start).performClick();
        Intent first = step(host, EyeTestActivity.class, 0);
        host.receiveResult(first, 2, null);
        Intent second = step(host, LookFarActivity.class, 1);
        // a step left by back (cancel) does not advance
        host.receiveResult(second, 0, null);
        assertEquals(1, a.completedSteps);
        host.receiveResult(second, 2, null);
        host.receiveResult(step(host, BreathActivity.class, 2), 2, null);
        Intent result = host.getNextStartedActivity();
        assertEquals(RecipeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("92umb6muv63z2pmy", result.getStringExtra("key"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void winterSignInShowsDaysAndLocksTheButtonForToday() {
        RecipeWinterActivity a = Robolectric.buildActivity(RecipeWinterActivity.class).setup().get();
        SignInfo info = new SignInfo();
        info.setStatus("1");
        info.setSingtime(12);
        info.setPrize(250);
        info.setSingin(5);
        info.setSingdate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        a.isSigning = true;
        new SignInListener(a).onResponse(info);
        assertFalse(a.isSigning);
        assertEquals("已签到：12天", ((TextView) a.findViewById(R.id.tv_sign_day)).getText().toString());
        assertEquals("+5", a.addScoreText.getText().toString());
        assertFalse(a.findViewById(R.id.img_sign).isEnabled());
        // the lottery opens with the player's id
        a.findViewById(R.id.img_lottery).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("netUrl").endsWith("playerid=u1"));
    }
}
