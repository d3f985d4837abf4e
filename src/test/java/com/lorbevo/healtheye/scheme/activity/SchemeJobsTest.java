package com.lorbevo.healtheye.scheme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.model.ChildConfig;
import com.lorbevo.healtheye.base.view.ChildForgetView;
import com.lorbevo.healtheye.base.view.ChooseOptionView;
import com.lorbevo.healtheye.base.view.SecurityPasswordEditText;
import com.lorbevo.healtheye.base.view.SeekTextBar;
import com.lorbevo.healtheye.scheme.model.EyeSettings;
import com.lorbevo.healtheye.scheme.model.QuestionLoader;
import com.lorbevo.healtheye.scheme.model.VisionScore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SchemeJobsTest {

    @After
    public void tearDown() {
        DataManager.InstanceHolder.instance = null;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void planTestBandsSaveAndShowInProgram() {
        ProgramTestActivity t = open(ProgramTestActivity.class, null);
        assertEquals(48, t.habitLayout.getChildCount() + t.symptomLayout.getChildCount());
        for (int i = 0; i < 24; i++) {
            if (i == 23) {
                t.findViewById(R.id.btn_complete).performClick();
                assertEquals("亲～花2分钟测完所有题目吧～", ShadowToast.getTextOfLatestToast());
            }
            boolean yes = i < 3 || i == 12 || i == 13;
            t.optionsLayout.getChildAt(yes ? 2 : 0).performClick();
        }
        t.findViewById(R.id.btn_complete).performClick();
        Intent i = next(t);
        assertEquals(5, i.getIntExtra("sum", -1));
        assertEquals(2, i.getIntExtra("symptomnum", -1));

        ProgramCompleteActivity c = open(ProgramCompleteActivity.class, i);
        assertEquals("40%", text(c, R.id.tv_program_light));
        assertEquals("眼睛处于轻度亚健康状态", text(c, R.id.tv_eye_status));
        c.findViewById(R.id.btn_protect).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        EyeSettings s = AppPreferences.getInstance(c).getProtectProgram();
        assertEquals(96, s.getLevel());
        assertEquals(27, s.getCount());
        assertEquals(10, s.getTotal());
        assertEquals(96, s.getPhoneMinutes());
        assertEquals(2, s.getProgress());

        ActivityController<SchemeManagerActivity> mc = Robolectric.buildActivity(SchemeManagerActivity.class).setup();
        SchemeManagerActivity m = mc.get();
        assertTrue(text(m, R.id.tv_eye_grade).startsWith("最近眼健康测试79分"));
        assertEquals("40%", text(m, R.id.tv_program_light));
        assertEquals(View.GONE, m.findViewById(R.id.tv_reset).getVisibility());
        ((SeekTextBar) m.findViewById(R.id.skbar_interval)).setProgress(10);
        assertEquals(30, AppPreferences.getInstance(m).getProtectProgram().getCount());
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_reset).getVisibility());
        m.findViewById(R.id.tv_reset).performClick();
        assertEquals(27, AppPreferences.getInstance(m).getProtectProgram().getCount());
        AppPreferences.getInstance(m).save(AppPreferences.PROTECT_PROGRAM, "");
        mc.pause().resume();
        m.findViewById(R.id.btn_test).performClick();
        assertEquals(ProgramTestActivity.class.getName(), next(m).getComponent().getClassName());
    }

    private static View tile(ViewGroup g, boolean odd) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof ViewGroup) {
                View t = tile((ViewGroup) v, odd);
                if (t != null) {
                    return t;
                }
            } else if (v.getTag() != null && v.getTag().equals(odd)) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void colourGameLevelsAndTimePenalty() {
        PixelsGameActivity g = open(PixelsGameActivity.class, null);
        LinearLayout grid = (LinearLayout) g.findViewById(R.id.mainLayout);
        tile(grid, true).performClick();
        assertEquals("LV2", text(g, R.id.tv_level));
        assertEquals(5, grid.getChildCount());
        idle(1000);
        tile(grid, false).performClick();
        idle(9000);
        assertNull(next(g));
        tile(grid, false).performClick();
        Intent i = next(g);
        assertEquals(PixeisGameResultActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra(PixelsGameActivity.LEVEL, 0));
        PixeisGameResultActivity r = open(PixeisGameResultActivity.class, i);
        assertEquals("LV1！击败了全国2%的人！达到了小宝宝的辨色水平！", text(r, R.id.tv_game_end));
        idle(0);
        r.findViewById(R.id.tv_game_stop).performClick();
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    // the direction buttons, indexed by MyopiaTestActivity.correctAnswer (1 up, 2 down, 3 left, 4 right)
    private static final int[] EYE_BUTTONS = {0, R.id.iv_check_eye_up, R.id.iv_check_eye_down, R.id.iv_check_eye_left, R.id.iv_check_eye_right};

    private static MyopiaTestActivity startMyopiaTest() {
        MyopiaTestActivity a = open(MyopiaTestActivity.class, null);
        a.findViewById(R.id.btn_start).performClick();
        idle(0);
        return a;
    }

    @Test
    public void myopiaTestRoundsAndResults() {
        MyopiaTestActivity a = startMyopiaTest();
        int answers = 0;
        while (a.resultLayout.getVisibility() != View.VISIBLE) {
            a.findViewById(EYE_BUTTONS[a.correctAnswer]).performClick();
            idle(0);
            answers++;
        }
        assertEquals(21, answers);
        assertEquals("主人,你的左眼视力约为1.0", text(a, R.id.tv_eye_test_end));
        assertEquals("测试右眼", text(a, R.id.tv_myopia_restart));
        a.findViewById(R.id.tv_myopia_restart).performClick();
        idle(0);
        a.findViewById(EYE_BUTTONS[a.correctAnswer % 4 + 1]).performClick();
        idle(0);
        assertTrue(text(a, R.id.tv_eye_test_end).endsWith("你的右眼视力异常"));
        assertTrue(text(a, R.id.tv_eye_test_end).startsWith("主人,你的左眼视力约为1.0"));
    }

    @Test
    public void secondMissOnTheLastQuestionOfStepSixEndsTheTest() {
        MyopiaTestActivity a = startMyopiaTest();
        // steps 0 to 4 right, a miss opening step 5, then a miss on the fourth question of step 6
        for (int q = 0; q < 13; q++) {
            boolean miss = q == 5 || q == 12;
            a.findViewById(EYE_BUTTONS[miss ? a.correctAnswer % 4 + 1 : a.correctAnswer]).performClick();
            idle(0);
        }
        assertEquals(View.VISIBLE, a.resultLayout.getVisibility());
        assertEquals("主人,你的左眼" + VisionScore.VISION_LABELS[6], text(a, R.id.tv_eye_test_end));
    }

    private static String colourTest(int redAnswer) {
        ColorBlindActivity a = open(ColorBlindActivity.class, null);
        int[] answers = {R.id.answer1, R.id.answer2, R.id.answer3};
        for (int q = 1; q <= 11; q++) {
            boolean red = q == 2 || q == 4 || q == 9 || q == 10;
            a.findViewById(answers[red ? redAnswer : 2]).performClick();
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_result).getVisibility());
        return text(a, R.id.tv_eye_test_end) + "|" + text(a, R.id.final_result);
    }

    @Test
    public void colourBlindTally() {
        assertEquals("主人，恭喜你的色觉正常|", colourTest(2));
        String red = colourTest(0);
        assertTrue(red.startsWith("主人，检测结果:次重级红色盲|红色盲者"));
        assertTrue(colourTest(1).startsWith("主人，检测结果:轻级红色弱|"));
    }

    private static void typePin(Activity a, String pin) {
        EditText e = ((SecurityPasswordEditText) a.findViewById(R.id.edt_spwd)).getEditText();
        for (char c : pin.toCharArray()) {
            e.setText(String.valueOf(c));
        }
    }

    @Test
    public void childModePinEnableCloseAndForget() {
        SchemeManagerActivity m = open(SchemeManagerActivity.class, new Intent().putExtra(SchemeManagerActivity.indexKey, 2));
        m.findViewById(R.id.tv_segment2).performClick();
        m.findViewById(R.id.btn_start).performClick();
        Intent i = next(m);
        ChildConfig cfg = (ChildConfig) i.getSerializableExtra(ChildPasswordActivity.CHILD_CONFIG_KEY);
        assertEquals(40, cfg.getDuration());
        AppPreferences prefs = AppPreferences.getInstance(m);
        prefs.save("is_show_root", false);
        ChildPasswordActivity enable = open(ChildPasswordActivity.class, i);
        enable.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入4位密码", ShadowToast.getTextOfLatestToast());
        typePin(enable, "1234");
        enable.findViewById(R.id.btn_ok).performClick();
        assertEquals("1234", prefs.getString("child_password", ""));
        assertEquals(20, prefs.getChildConfig().getInterval());

        Intent close = new Intent().putExtra(ChildPasswordActivity.CLOSE_CHILD_KEY, true);
        ChildPasswordActivity wrong = open(ChildPasswordActivity.class, close);
        typePin(wrong, "9999");
        wrong.findViewById(R.id.btn_ok).performClick();
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        ChildPasswordActivity right = open(ChildPasswordActivity.class, close);
        typePin(right, "1234");
        right.findViewById(R.id.btn_ok).performClick();
        assertNull(prefs.getChildConfig());
        assertTrue(right.isFinishing());

        ForgetPasswordActivity f = open(ForgetPasswordActivity.class, null);
        f.findViewById(R.id.btn_ok).performClick();
        assertEquals("你的答案有误!", ShadowToast.getTextOfLatestToast());
        LinearLayout ll = (LinearLayout) f.findViewById(R.id.ll);
        assertEquals(3, ll.getChildCount());
        QuestionLoader bank = new QuestionLoader(f, "forgetpassword_question.xml");
        for (int k = 0; k < 3; k++) {
            ChooseOptionView v = (ChooseOptionView) ll.getChildAt(k);
            for (QuestionLoader.QuestionItem q : bank.getItems()) {
                if (v.getOptionItem().getTitle().endsWith("、" + q.getQuestionTexts().get(0))) {
                    v.setCurSelect(q.getId());
                }
            }
        }
        f.findViewById(R.id.btn_ok).performClick();
        assertTrue(next(f).getBooleanExtra(ChildPasswordActivity.SET_PASSWORD_KEY, false));
    }

    @Test
    public void customChildTimesUseTheLatestEntry() {
        SchemeManagerActivity m = open(SchemeManagerActivity.class, new Intent().putExtra(SchemeManagerActivity.indexKey, 2));
        m.findViewById(R.id.tv_segment4).performClick();
        ((EditText) m.findViewById(R.id.edt_interval)).setText("15");
        ((EditText) m.findViewById(R.id.edt_duration)).setText("60");
        m.findViewById(R.id.btn_start).performClick();
        assertEquals(15, ((ChildConfig) next(m).getSerializableExtra(ChildPasswordActivity.CHILD_CONFIG_KEY)).getInterval());
        ((EditText) m.findViewById(R.id.edt_interval)).setText("25");
        m.findViewById(R.id.btn_start).performClick();
        assertEquals(25, ((ChildConfig) next(m).getSerializableExtra(ChildPasswordActivity.CHILD_CONFIG_KEY)).getInterval());
    }

    @Test
    public void pastedPinThenDeleteKeepsTheScreen() {
        EditText e = ((SecurityPasswordEditText) open(ChildPasswordActivity.class, null).findViewById(R.id.edt_spwd)).getEditText();
        e.setText("12345");
        assertTrue(e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)));
    }

    @Test
    public void questionPickerStaysInRangeAndNeverHangs() throws Exception {
        HashSet<Integer> set = new HashSet<Integer>();
        ForgetPasswordActivity.pickDistinctRandom(0, 2, 3, set);
        assertTrue(set.isEmpty());
        ForgetPasswordActivity.pickDistinctRandom(0, 3, 3, set);
        assertEquals(new HashSet<Integer>(java.util.Arrays.asList(0, 1, 2)), set);
        set.clear();
        CompletableFuture.runAsync(() -> ChildForgetView.pickRandomIndices(0, 2, 3, set)).get(5, TimeUnit.SECONDS);
        assertTrue(set.isEmpty());
    }

    @Test
    public void exerciseScreensOpenWithTheirContent() {
        SchemeManagerActivity m = open(SchemeManagerActivity.class, new Intent().putExtra(SchemeManagerActivity.indexKey, 1));
        assertEquals("完成：0次", text(m, R.id.tv_exercise_count));
        m.findViewById(R.id.ll_eye_exercise).performClick();
        EyeEexerciseActivity e = open(EyeEexerciseActivity.class, next(m));
        assertEquals(e.getString(R.string.eye_exercise_title_1), text(e, R.id.tv_exercise_title));
        e.findViewById(R.id.img_play).performClick();
        assertEquals(View.VISIBLE, e.findViewById(R.id.gif1).getVisibility());
        assertTrue(AppPreferences.getInstance(e).getExerciseInfo().isEyeFinished());
        BlinkExerciseActivity b = open(BlinkExerciseActivity.class, null);
        b.findViewById(R.id.btn).performClick();
        idle(61000);
        assertEquals("0s", text(b, R.id.tv_time));
        assertEquals(1, AppPreferences.getInstance(b).getExerciseInfo().getBlinkCount());
        assertEquals("开始", text(b, R.id.btn));
        assertFalse(open(EyeMoveGameActivity.class, null).isFinishing());
        assertEquals("眨眼训练帮助", open(BlinkExerciseHelpActivity.class, null).getTitle().toString());
        assertEquals("训练眼保健操帮助", open(EyeExerciseHelpActivity.class, null).getTitle().toString());
        ShareActivity s = open(ShareActivity.class, new Intent().putExtra("share_name", "眨眼").putExtra("share_count", 3));
        assertEquals("眨眼训练已坚持3次\n为我的努力点赞", text(s, R.id.tv_share));
    }

    @Test
    public void guideAndExercisePagesComeBackAfterARestore() {
        ActivityController<MyopiaTestActivity> m = Robolectric.buildActivity(MyopiaTestActivity.class).setup();
        ((ViewPager) m.get().findViewById(R.id.pager)).setCurrentItem(2);
        m.recreate();
        boolean startShown = false;
        for (Fragment page : m.get().getSupportFragmentManager().getFragments()) {
            startShown |= page.getView().findViewById(R.id.btn_start).getVisibility() == View.VISIBLE;
        }
        assertTrue(startShown); // the last guide page keeps its own layout
        ActivityController<EyeEexerciseActivity> e = Robolectric.buildActivity(EyeEexerciseActivity.class).setup();
        assertFalse(e.recreate().get().isFinishing());
    }
}
