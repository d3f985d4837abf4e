/*
 * Runs a direction-reading vision test. After a guide pager and a start click, it shows an arrow
 * image that shrinks as the level rises, reads the user's answer from a fling or from speech
 * recognition, and compares it with the shown direction. Control passes through handler messages:
 * 1 is sent for the next image, 2 once an answer direction is set, and 3 to end the run. The
 * shared counters level, round, wrongCount and setLet are reset in setupPages, and computeResult
 * must run for the left eye before the right eye, because the right-eye branch appends to the
 * left-eye text. openResult grades the weaker eye and opens a result screen, while the screen is
 * held at full brightness between onResume and onStop.
 */
package com.lorbevo.healtheye.recipe.activity.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.healtheye.common.model.BubbleConfig;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;
import com.lorbevo.healtheye.recipe.activity.ItemBaseActivity;
import com.lorbevo.healtheye.recipe.activity.exercise.ExerciseFragment;
import com.lorbevo.healtheye.recipe.activity.result.RecipeTestResultActivity;
import com.lorbevo.healtheye.recipe.activity.result.TestResultActivity;
import com.lorbevo.healtheye.recipe.model.MyopiaQuestion;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, touch and gesture listener: touches on the test view go to a
 * GestureDetector, which calls back into onFling here.
 */
public class MyopiaTestActivity extends ItemBaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnTouchListener {
    /**
     * Fixed lookup of the four arrow drawables. drawableToOrientation compares shown ids against
     * this order, so up, down, left and right must stay at indices 0 to 3.
     */
    private int[] directions = new int[] {R.drawable.ic_eye_up, R.drawable.ic_eye_down,
            R.drawable.ic_eye_left, R.drawable.ic_eye_right}; // 上下左右
    /**
     * Holds the same drawables, but showNextImage permutes this array in place to draw directions
     * without repeats from level 6 on. It is never reset, so its order carries over between runs.
     */
    private int[] dir2 = new int[] {R.drawable.ic_eye_up, R.drawable.ic_eye_down,
            R.drawable.ic_eye_left, R.drawable.ic_eye_right}; // 上下左右

    /**
     * Dash-joined result values, left eye first and then right, sent as the result extra.
     */
    private String resultValue;
    private String resultText;
    private CirclePageIndicator pageIndicator; // 引导页指示器

    View secondView;// 测试视图
    private ImageView testImage; // 随机切换图片
    private Button startButton; // 开始测试按钮
    private View firstView; // 引导视图
    private GestureDetector gestureDetector;
    /**
     * Sent unchanged as the key extra to whichever result activity openResult starts.
     */
    private static final String resultKey = "kv4f15fk0sqkzr5j";
    ImageView checkImage; // 测试结果提示图片
    /**
     * Full brightness on the 0 to 255 scale; setScreenBrightness divides it by 255, giving 1.0f.
     */
    private static final int MAX_BRIGHTNESS = 0xff;
    /**
     * Read from the launching intent and forwarded only to TestResultActivity.
     */
    private boolean isMark = false;

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before createRecognizer further down, which needs the speech SDK utility set up
        // first.
        SpeechUtility.createUtility(MyopiaTestActivity.this, "appid=" + "YOUR_APP_ID");
        super.onCreate(savedInstanceState);
        // isRecipe comes from the base class and decides which container receives the layout.
        if (isRecipe)
            addLayoutView(R.layout.recipe_activity_myopia_test);
        else
            addContentLayout(R.layout.recipe_activity_myopia_test);
        setTitleText("视力测试");
        isMark = getIntent().getBooleanExtra("isMark", false);
        // One Toast instance is reused by showToast, so a new message replaces the shown text
        // instead of queueing another toast.
        mToast = Toast.makeText(MyopiaTestActivity.this, "", Toast.LENGTH_SHORT);
        // Created here and released in onDestroy; its init status goes to recognizerInitListener.
        recognizer = SpeechRecognizer.createRecognizer(MyopiaTestActivity.this, recognizerInitListener);
        bindViews();
    }

    private int roundPxVal(int val) {
        // Halves the nominal size with integer division before converting dp to px. For example,
        // 111 becomes 55 dp and 37 becomes 18 dp.
        return (int) DimenUtils.dip2px(MyopiaTestActivity.this, val / 2);
    }

    /**
     * Raised by countLevel and lowered by one when scheduleNextStep ends a run on errors. It also
     * serves as the index into MyopiaQuestion.RESULT.
     */
    private int level; // 级别
    private int round; // 测试的次数
    /**
     * Accumulates across all levels of one eye's run and is reset only in setupPages.
     */
    private int wrongCount; // 测试错误的次数
    /**
     * Direction of the shown image, compared with direction in checkAnswer.
     */
    private int orientation; // 图片的方向
    /**
     * Number of dir2 entries already drawn in the current cycle of four. The first dir2.length -
     * setLet slots hold the entries not yet shown.
     */
    private int setLet = 0;//设置移动字母

    /**
     * Receives messages 1, 2 and 3, which drive the test; their handling is in MyopiaHandler.
     */
    private Handler handler = new MyopiaHandler(this);

    /**
     * 转换图片方向
     */
    private void drawableToOrientation(int drawableId) {
        // Matches by id against the directions array; an id not found there leaves orientation
        // unchanged.
        if (drawableId == directions[0])
            orientation = MyopiaQuestion.TYPE_UP;
        else if (drawableId == directions[1])
            orientation = MyopiaQuestion.TYPE_DOWN;
        else if (drawableId == directions[2])
            orientation = MyopiaQuestion.TYPE_LEFT;
        else if (drawableId == directions[3])
            orientation = MyopiaQuestion.TYPE_RIGHT;
    }

    /**
     * 随机切换图片 根据测试的等级切换图片大小
     */
    final void showNextImage() {
        // round is incremented before countLevel so that the level follows the round number; the
        // first call makes round 1 and level 1.
        round++; // 测试次数加1
        countLevel(); // 添加等级
        isTesting = true; // 正在测试
        // countLevel sets level 10 on round 22, so the 22nd call ends the run instead of showing
        // an image.
        if (level >= 10) {
            isTesting = false;
            handler.sendEmptyMessage(3);
        } else {
            // Levels 1 to 5 pick any of the four directions, so the same direction can repeat.
            if (level < 6) {
                int index = random(directions.length);
                testImage.setImageResource(directions[index]);
                drawableToOrientation(directions[index]);
            } else {
                // Draws without replacement: it picks among the unused front part, then swaps the
                // pick to the last unused slot. With setLet 0 the index is 0 to 3 and the pick
                // moves to slot 3; with setLet 3 only slot 0 remains. Levels 6 to 9 each last four
                // rounds and setLet is 0 at round 6, so each of those levels shows all four
                // directions once, in random order.
                int index = random(dir2.length - setLet);
                testImage.setImageResource(dir2[index]);
                drawableToOrientation(dir2[index]);
                int temp = dir2[index];
                dir2[index] = dir2[dir2.length - setLet - 1];
                dir2[dir2.length - setLet - 1] = temp;
                setLet++;
            }

            // Wraps after four draws, so the next cycle uses the whole array again.
            if (setLet >= dir2.length)
                setLet = 0;

            RelativeLayout.LayoutParams params = null;
            // Size shrinks as the level rises. roundPxVal halves each value, so level 1 is 55 dp
            // and level 9 or above is 6 dp.
            switch (level) { // 设置图片大小
                case 1:
                    params = new RelativeLayout.LayoutParams(roundPxVal(111), roundPxVal(111));
                    break;
                case 2:
                    params = new RelativeLayout.LayoutParams(roundPxVal(56), roundPxVal(56));
                    break;
                case 3:
                    params = new RelativeLayout.LayoutParams(roundPxVal(37), roundPxVal(37));
                    break;
                case 4:
                    params = new RelativeLayout.LayoutParams(roundPxVal(30), roundPxVal(30));
                    break;
                case 5:
                    params = new RelativeLayout.LayoutParams(roundPxVal(23), roundPxVal(23));
                    break;
                case 6:
                    params = new RelativeLayout.LayoutParams(roundPxVal(20), roundPxVal(20));
                    break;
                case 7:
                    params = new RelativeLayout.LayoutParams(roundPxVal(17), roundPxVal(17));
                    break;
                case 8:
                    params = new RelativeLayout.LayoutParams(roundPxVal(14), roundPxVal(14));
                    break;
                case 9:
                    params = new RelativeLayout.LayoutParams(roundPxVal(12), roundPxVal(12));
                    break;
                default:
                    params = new RelativeLayout.LayoutParams(roundPxVal(12), roundPxVal(12));
                    break;
            }
            if (params != null) {
                // New params carry no rules, so centring has to be added again each time they are
                // replaced.
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                testImage.setLayoutParams(params);
                testImage.invalidate();
            }

        }

    }

    /**
     * 随机生成
     *
     * @param max 最大数字
     */
    private int random(int max) {
        // Returns 0 to max - 1 because Math.random() is below 1; max must be positive for a usable
        // index.
        return (int) (Math.random() * max);
    }

    /**
     * 初始化视图
     */
    private void bindViews() {

        firstView = findViewById(R.id.rl_myopia_first);
        startButton = (Button) findViewById(R.id.btn_start);
        // Uses the activity itself as the listener; onFling below is what sets the answer
        // direction.
        gestureDetector = new GestureDetector(this);
        secondView = findViewById(R.id.ll_myopia_second);
        // Touches on the test area reach the gesture detector through onTouch.
        secondView.setOnTouchListener(this);
        checkImage = (ImageView) findViewById(R.id.img_check);
        testImage = (ImageView) findViewById(R.id.iv_test_img);
        // Captured before onResume raises the brightness. By default a window has no override and
        // screenBrightness is -1.0f, so this stores -255, which setScreenBrightness turns back
        // into -1.0f.
        originalBrightness = getScreenBrightness(); // 记录原本的屏幕亮度
        // In the right-eye branch, setupPages reads firstView, secondView and startButton, so it
        // runs after they are found.
        setupPages(); // 增添ViewPager页面
        ActivityUtils.setOnClickView(this, startButton);
    }

    /**
     * 显示检测结果
     */
    final void checkAnswer() {
        checkImage.setVisibility(View.VISIBLE);
        // orientation is what was shown; direction is what the user swiped or said.
        if (orientation == direction) {
            checkImage.setImageResource(R.drawable.ic_eye_yes);
            isCorrect = true;
            // A correct answer never reaches scheduleNextStep. Message 1 follows after 550 ms
            // whatever the round, and the run then ends in showNextImage at level 10.
            handler.sendEmptyMessageDelayed(1, 550);
        } else {
            isCorrect = false;
            wrongCount++;
            // Depending on the error count and the round, this either ends the run or asks for the
            // next image after 550 ms.
            scheduleNextStep(500);
            // Stops swipes on secondView after a wrong answer. In this class only
            // bindViews attaches the listener.
            secondView.setOnTouchListener(null);
            checkImage.setImageResource(R.drawable.ic_eye_no);
        }


        // Fades the tick or cross in over 500 ms and hides it when the animation ends, which is
        // before the next-image message sent 550 ms after the answer.
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(500);
        checkImage.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkImage.setVisibility(View.GONE);
                checkImage.invalidate();
            }
        });
        animation.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:// 第一次点击
                // The non-short-circuit & evaluates both operands, but a null scheduleLayout still
                // yields false, so nothing is dereferenced.
                if (scheduleLayout != null & isRecipe)
                    scheduleLayout.setVisibility(View.GONE);
                if (firstView != null)
                    firstView.setVisibility(View.GONE);
                // Hides the guide area and button row and shows the test view before the first
                // image is requested.
                if (findViewById(R.id.ll_btn) != null)
                    findViewById(R.id.ll_btn).setVisibility(View.GONE);
                if (secondView != null)
                    secondView.setVisibility(View.VISIBLE);

                if (handler != null)
                    handler.sendEmptyMessage(1); // 显示测试图片
                break;
            default:
                break;
        }
    }

    /**
     * 初始化ViewPager数据
     */
    final void setupPages() {
        // Resets the per-run counters. When isRightEye is true, this prepares the second run after
        // the left eye has finished.
        isTesting = true;
        wrongCount = 0;
        level = 0;
        round = 0;
        setLet = 0;
        ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        ExerciseFragment fragment1 = new ExerciseFragment();
        ExerciseFragment fragment2 = new ExerciseFragment();
        ExerciseFragment fragment3 = new ExerciseFragment();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        Bundle bundle3 = new Bundle();
        Bundle bundle4 = new Bundle();
        // 设置bundle数据
        bundle1.putBoolean("isgif", false);
        bundle2.putBoolean("isgif", false);
        bundle3.putBoolean("isgif", false);
        bundle4.putBoolean("isgif", false);
        // The right-eye run has one guide page asking the user to close the left eye. The start
        // button is relabelled and the indicator hidden, since there is only a single page.
        if (isRightEye) { // 测试右眼
            fragments.clear();
            // Clears the views that the previous adapter added before a new adapter is set.
            mViewPager.removeAllViews();
            fragment1 = new ExerciseFragment();
            bundle4.putInt("drawableId", R.drawable.ic_eye_bird_right);
            bundle4.putString("info", "闭上左眼");
            fragment1.setArguments(bundle4);
            fragments.add(fragment1);
            secondView.setVisibility(View.GONE);
            firstView.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_btn).setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
            startButton.setText("开 始");
        } else { // 测试左眼
            // The left-eye run has three guide pages: close the right eye, keep a 40 cm distance,
            // and swipe toward the letter's direction.
            bundle1.putInt("drawableId", R.drawable.ic_eye_bird_left);
            bundle1.putString("info", "闭上右眼");
            fragment1.setArguments(bundle1);
            bundle2.putInt("drawableId", R.drawable.ic_eye_guide2);
            bundle2.putString("info", "保持手机屏幕与眼睛40CM距离");
            fragment2.setArguments(bundle2);
            bundle3.putInt("drawableId", R.drawable.ic_eye_guide3);
            bundle3.putString("info", "朝你看到的字母方向滑动手指");
            fragment3.setArguments(bundle3);
            fragments.add(fragment1);
            fragments.add(fragment2);
            fragments.add(fragment3);
        }
        FragmentPagerAdapter adapter =
                new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // Rebound on every call so the indicator tracks the newly set adapter.
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(mViewPager);
    }

    private int originalBrightness;

    /**
     * 获取屏幕亮度
     *
     * @return 具体亮度值
     */
    private int getScreenBrightness() {
        int value = 0;
        // screenBrightness is a 0 to 1 float, or negative when the window does not override it;
        // the value is scaled to 0 to 255 and truncated.
        value = (int) (getWindow().getAttributes().screenBrightness * 255f);
        return value;
    }

    /**
     * 设置屏幕亮度
     */
    private void setScreenBrightness(int value) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Inverse of getScreenBrightness: 255 gives 1.0f and -255 gives -1.0f.
        lp.screenBrightness = value / 255f;
        getWindow().setAttributes(lp);
        getWindow().setAttributes(lp);
    }

    /**
     * Outcome of the last answer. computeResult uses it to step the result index back by one when
     * a run ended on a wrong answer at level 10 or above.
     */
    private boolean isCorrect = true; // 之前的测试结果是否为正确

    /**
     * 根据错误次数决定结束测试还是继续下一次测试
     */
    private void scheduleNextStep(int delay) {
        // 错误次数达到当前级别的上限，退回上一级并结束测试
        if ((level < 6 & wrongCount > 0) || (level < 8 & wrongCount > 1) || (wrongCount > 2)) {
            // The allowed error count grows with the level: below level 6 the first wrong answer
            // ends the run, at levels 6 and 7 the second, and from level 8 the third. wrongCount
            // is not reset per level, so one error at level 6 still counts at level 8. For
            // example, level 7 with wrongCount 2 drops to level 6 and sends message 3 after delay
            // plus 50 ms.
            level--;
            handler.sendEmptyMessageDelayed(3, delay + 50);
        } else { // 其他情况
            // Round 21 is the last image of level 9, so a wrong answer there ends the run without
            // reaching round 22.
            if (round == 0x15) { // 已经测试21次
                handler.sendEmptyMessageDelayed(3, delay + 50);
            } else { // 否则继续测试
                handler.sendEmptyMessageDelayed(1, delay + 50);
            }
        }
    }

    /**
     * 添加级别
     */
    private void countLevel() {
        // Levels 1 to 6 last one round each. Level 6 covers rounds 6-9, level 7 rounds 10-13,
        // level 8 rounds 14-17 and level 9 rounds 18-21. Round 22 sets level 10, which showNextImage
        // treats as the end.
        if (round == 1) {
            // Rounds not listed leave the level unchanged, so each level holds until the next
            // threshold round.
            level++;
        } else if (round == 2)
            level++;
        else if (round == 3)
            level++;
        else if (round == 4)
            level++;
        else if (round == 5)
            level++;
        else if (round == 6)
            level++;
        else if (round == 10)
            level++;
        else if (round == 14)
            level++;
        else if (round == 18)
            level++;
        else if (round >= 22)
            level = 10;
    }


    /**
     * Grade codes sent as the grade extra.
     */
    private static final int gradeNormal = 0, gradeMild = 1, gradeModerate = 2, gradeSevere = 3;

    /**
     * Indices into MyopiaQuestion.RESULT stored by computeResult; openResult grades the smaller of
     * the two.
     */
    private int leftEyeIndex;
    private int rightEyeIndex;

    final void computeResult() {
        // A level outside RESULT skips everything, leaving the text, value and indices as they
        // were.
        if (!(level < 0 | level >= MyopiaQuestion.RESULT.length)) {
            if (!isRightEye) {
                // The left-eye branch overwrites resultText and resultValue, starting a fresh
                // result.
                if (!isCorrect & level >= 10) { // 第十级错了
                    resultText = "主人,你的左眼视力约为" + MyopiaQuestion.RESULT[level - 1];
                    resultValue = MyopiaQuestion.RESULT[level - 1];
                    leftEyeIndex = level - 1;
                } else {
                    resultText = "主人,你的左眼视力约为" + MyopiaQuestion.RESULT[level];
                    resultValue = MyopiaQuestion.RESULT[level];
                    leftEyeIndex = level;
                }
            } else {
                // The right-eye branch appends a new line and a dash-separated value to the
                // left-eye result, so the left branch must have run first.
                if (!isCorrect & level >= 10) {
                    resultText =
                            resultText + "\n         你的右眼视力约为"
                                    + MyopiaQuestion.RESULT[level - 1];

                    resultValue += ("-" + MyopiaQuestion.RESULT[level - 1]);
                    rightEyeIndex = level - 1;
                } else {
                    rightEyeIndex = level;
                    resultText =
                            resultText + "\n         你的右眼视力约为" + MyopiaQuestion.RESULT[level];
                    resultValue = resultValue + "-" + MyopiaQuestion.RESULT[level];
                }
            }
        }
    }

    final void openResult() {
        AppPreferences appSession = AppPreferences.getInstance(MyopiaTestActivity.this);
        BubbleConfig bubbleConfig = appSession.getBubbleConfig();
        // Records in the shared preferences that a test has been taken, then saves the config
        // back.
        bubbleConfig.setUnuseTest(true);
        appSession.setBubbleConfig(bubbleConfig);
        Intent intent = new Intent();
        intent.putExtra("resultString", resultText); // 结果提示
        intent.putExtra("result", resultValue); // 结果值
        int grade = gradeNormal;
        // The weaker eye decides the grade: an index below 5 is moderate, 5 to 9 is mild, and 10
        // or more is normal. For left 7 and right 4, min is 4 and the grade is moderate.
        int min = rightEyeIndex < leftEyeIndex ? rightEyeIndex : leftEyeIndex;
        if (min < 5)
            grade = gradeModerate;
        else if (min < 10)
            grade = gradeMild;
        intent.putExtra("grade", grade);
        // In recipe mode, the activity waits for the result screen and finishes in
        // onActivityResult; otherwise the result screen replaces this one at once.
        if (isRecipe) {
            intent.setClass(this, RecipeTestResultActivity.class);
            intent.putExtra("key", resultKey); // 验证密钥
            startActivityForResult(intent, 0x0);
        }
        else {
            intent.setClass(this, TestResultActivity.class);
            intent.putExtra("isMark", isMark);
            intent.putExtra("key", resultKey); // 验证密钥
            startActivity(intent);
            finish();
        }
    }

    boolean isTesting = true;

    /**
     * 监听手势滑动
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        // Returning true here lets onTouch consume the down event, which the view needs in order
        // to receive the rest of the gesture and let onFling fire.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        // 横向滑动
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX > 0) {
                direction = MyopiaQuestion.TYPE_RIGHT;
                handler.sendEmptyMessage(2);
            } else if (velocityX < 0) {
                direction = MyopiaQuestion.TYPE_LEFT;
                handler.sendEmptyMessage(2);
            }
        }
        // 竖向滑动
        else {
            if (velocityY > 0) {
                direction = MyopiaQuestion.TYPE_DOWN;
                handler.sendEmptyMessage(2);
            } else if (velocityY < 0) {
                direction = MyopiaQuestion.TYPE_UP;
                handler.sendEmptyMessage(2);
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result becomes the touch result, so whether the down event is consumed
        // depends on onDown.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        // Passes back the position this activity was started with, or -1 if none, whatever the
        // result screen returned.
        intent.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any listening session before releasing the recognizer created in onCreate.
        recognizer.cancel();
        recognizer.destroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Restores the value captured in bindViews when the activity leaves the screen.
        setScreenBrightness(originalBrightness);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces full brightness each time the activity becomes visible.
        setScreenBrightness(MAX_BRIGHTNESS);
    }

    /**
     * 输出一个Toast
     */
    private Toast mToast;
    /**
     * 语音合成对象
     */
    private SpeechSynthesizer synthesizer;
    /**
     * 发音人名称
     */
    private String voiceName = "xiaoyan";
    /**
     * Clears earlier parameters first, then sets a cloud voice with mid-level speed, pitch and
     * volume, and saves the synthesized audio as a wav file under msc on external storage.
     */
    private void configureSynthesizer() {
        synthesizer.setParameter(SpeechConstant.PARAMS, null);
        synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceName);

        // 设置合成语速
        synthesizer.setParameter(SpeechConstant.SPEED, "50");
        /// 设置合成音调
        synthesizer.setParameter(SpeechConstant.PITCH, "50");
        // 设置合成音量
        synthesizer.setParameter(SpeechConstant.VOLUME, "50");
        synthesizer.setParameter(SpeechConstant.STREAM_TYPE, "3");
        synthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        // 设置合成音频保存路径
        synthesizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        synthesizer.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * Set by onFling or onRecognized before message 2 is sent; it keeps its old value when speech
     * yields no single keyword.
     */
    private int direction; // 用户滑动或说出的方向
    /**
     * Selects which eye the run is for; setupPages and computeResult branch on it.
     */
    boolean isRightEye = false; // 测试右眼与左眼

    /**
     * 语音识别
     */
    SpeechRecognizer recognizer;
    /**
     * 引擎类型
     */
    private String engineType = "cloud";

    /**
     * 识别结果
     */
    private HashMap<String, String> recognizedResults = new LinkedHashMap<String, String>();

    /**
     * 开始语音识别
     */
    final void startListening() {
        // Drops segments from the previous session so that onRecognized joins only text from this
        // one.
        recognizedResults.clear();
        configureRecognizer();
        // The return code is kept in listenCode; only SUCCESS means listening has started.
        listenCode = recognizer.startListening(recognizerListener);
        if (listenCode != ErrorCode.SUCCESS)
            showToast("听写失败,错误码：" + listenCode);
        else
            showToast("请开始说话...");
    }

    private void onRecognized(RecognizerResult result) {
        // Each result carries a segment number sn, and segments are keyed by it in insertion
        // order. A repeated sn therefore replaces its earlier text, while the joined text follows
        // arrival order. If the JSON cannot be parsed, sn stays null and the text is stored under
        // the null key.
        String text = ResultParser.parseResult(result.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(result.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        recognizedResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : recognizedResults.keySet())
            resultBuffer.append(recognizedResults.get(key));
        // 语音识别结果: 上、下、左、右
        boolean up = resultBuffer.toString().contains(MyopiaQuestion.STRING_UP);
        boolean down = resultBuffer.toString().contains(MyopiaQuestion.STRING_DOWN);
        boolean left = resultBuffer.toString().contains(MyopiaQuestion.STRING_LEFT);
        boolean right = resultBuffer.toString().contains(MyopiaQuestion.STRING_RIGHT);

        // A direction is taken only when exactly one of the four keywords appears in the joined
        // text. Saying two keywords, or none, leaves direction at its previous value, yet message
        // 2 is still sent.
        if (!right && (up & (!down) & (!left)))
            direction = MyopiaQuestion.TYPE_UP;
        else if (!right && (((!up) & down & (!left))))
            direction = MyopiaQuestion.TYPE_DOWN;
        else if (!right && ((!up) & (!down) & left))
            direction = MyopiaQuestion.TYPE_LEFT;
        else if (!left && ((!up) & (!down) & right))
            direction = MyopiaQuestion.TYPE_RIGHT;
        handler.sendEmptyMessage(2);
    }

    /**
     * 配置语音识别引擎
     */
    private void configureRecognizer() {

        // Clears earlier parameters so that only the values set below apply.
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // lag is fixed to mandarin, so the else branch always runs and sets Chinese with the
        // mandarin accent.
        String lag = "mandarin";
        if (lag.equals("en_us")) {
            // 设置语言
            recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            recognizer.setParameter(SpeechConstant.ACCENT, lag);

        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter(SpeechConstant.VAD_BOS, "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        recognizer.setParameter(SpeechConstant.VAD_EOS, "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter(SpeechConstant.ASR_PTT, "1");
        // 设置音频保存路径
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Recorded audio is written as a wav file to msc/iat.wav on external storage.
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }


    /**
     * Each callback object is given this activity; how results are handled lives in the Impl
     * classes.
     */
    private InitListener recognizerInitListener = new RecognizerInitListenerImpl(this);
    private RecognizerListener recognizerListener = new RecognizerListenerImpl(this);
    private InitListener synthesizerInitListener = new SynthesizerInitListenerImpl(this);
    private SynthesizerListener synthesizerListener = new SynthesizerListenerImpl(this);

    /**
     * Last return code from startListening.
     */
    int listenCode = 0;

    /**
     * 输出一个Toast
     */
    private void showToast(String msg) {
        // setText on the shared toast replaces the current message before it is shown.
        mToast.setText(msg);
        mToast.show();
    }

    /**
     * 说话
     */
    private void speak(String text) {
        // Any code other than SUCCESS is reported to the user in a toast.
        int code = synthesizer.startSpeaking(text, synthesizerListener);
        if (code != ErrorCode.SUCCESS)
            showToast("语音合成失败,错误码: " + code);
    }
}
