/*
 * Runs a two-eye vision test in which the user presses the button matching the way a shown
 * direction icon points, while the icon shrinks through nine size categories. Presses arrive in
 * onClick, which updates the round and step counters and then either posts MSG_ANSWER or calls
 * onWrongAnswer. TestHandler runs on the main looper: it scores the answer with VisionScore, calls
 * showNextTest for the next icon, and on MSG_RESULT picks a label from VisionScore.VISION_LABELS.
 * The counters step, roundCount, questionCount and wrongCount are shared by onClick and the
 * handler, and they are cleared only when a result is shown or a restart begins. The left eye is
 * tested first, and its result text is carried into the right eye's result, with the screen at
 * full brightness while testing.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriFragmentActivity;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.scheme.model.VisionScore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyopiaTestActivity extends CriFragmentActivity implements
        View.OnClickListener {

    /**
     * Message codes handled by TestHandler; for MSG_ANSWER the sender puts a direction code in
     * arg1, which is passed on to model.checkAnswer.
     */
    final static int MSG_RESTART = 0x01;

    final static int MSG_START = 0x02;

    final static int MSG_ANSWER = 0x03;

    final static int MSG_RESULT = 0x04;

    /**
     * Static, so every instance of this activity shares it; initViews hands it to model.putAnswers
     * once for each of the nine categories.
     */
    public static HashMap<Integer, Integer> resultMap = new EyeDirectionMap();

    private ViewPager pager;

    private CirclePageIndicator indicator;

    View firstPage;

    View secondPage;

    View resultLayout;

    ImageView testImage;

    ImageView guideImage;

    TextView resultText;

    TextView restartText;

    /**
     * Direction code of the icon on screen: 1 up, 2 down, 3 left, 4 right, the same codes the four
     * direction buttons compare against in onClick. It is set by setCorrectAnswer.
     */
    int correctAnswer = 0;

    VisionScore model;

    AppPreferences preferences;

    TestHandler handler;

    int originalBrightness;

    /**
     * 0xff is 255, which setScreenBrightness divides by 255 to get 1.0f, the window's full
     * brightness.
     */
    final int maxBrightness = 0xff;

    // 用于难度选择的数组
    int[] testItems = new int[]{VisionScore.CATEGORY_1,
            VisionScore.CATEGORY_2, VisionScore.CATEGORY_3,
            VisionScore.CATEGORY_4, VisionScore.CATEGORY_5,
            VisionScore.CATEGORY_6, VisionScore.CATEGORY_7,
            VisionScore.CATEGORY_8, VisionScore.CATEGORY_9};

    // 题号
    int step = 0;

    // 枚举不同方向的图片
    int[] directionIcons = new int[]{R.drawable.ic_eye_up,
            R.drawable.ic_eye_down, R.drawable.ic_eye_left,
            R.drawable.ic_eye_right};

    /**
     * Reordered in place by showNextTest from step 5 on, while directionIcons keeps its fixed
     * order for the first five steps and for scoring.
     */
    int[] shuffledIcons = new int[]{R.drawable.ic_eye_up,
            R.drawable.ic_eye_down, R.drawable.ic_eye_left,
            R.drawable.ic_eye_right};

    // 当前测视力的图片索引
    int currentIndex;

    // 记录当前测试的是左右眼
    boolean isRightEye = false;

    // 当前轮次测试次数
    int questionCount = 0;

    // 回答错误的次数
    int wrongCount = 0;

    // 是否一直没有答错
    boolean answerValid = true;

    // 轮数
    int roundCount = 0;

    // 是否处于测试过程中
    boolean testing = false;

    /**
     * Text of the left eye's result, captured in MSG_RESTART and put in front of the right eye's
     * result; it is set to an empty string when the cycle goes back to the first page.
     */
    String lastResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_myopia_test);
        setTitle("测试视力");
        preferences = AppPreferences.getInstance(this);
        initViews();
    }

    /**
     * Halves with integer division before converting dp to px: 111 gives 55 dp and 23 gives 11 dp.
     */
    private int sizeInPx(int size) {
        return (int) DimenUtils.dip2px(this, size / 2);
    }

    /**
     * Compares against directionIcons, so a drawable taken from shuffledIcons still maps to the
     * right code, because both arrays hold the same four ids. If nothing matches, correctAnswer
     * keeps its previous value.
     */
    private void setCorrectAnswer(int answer) {
        if (answer == directionIcons[0])
            correctAnswer = 1;
        else if (answer == directionIcons[1])
            correctAnswer = 2;
        else if (answer == directionIcons[2])
            correctAnswer = 3;
        else if (answer == directionIcons[3])
            correctAnswer = 4;
    }

    /**
     * 前5题随机选取方向；之后每轮在尚未出现过的方向中随机选取，
     * 并把选中的方向换到数组末尾，使一轮内每个方向只出现一次。
     */
    private void showNextTest() {
        if (step < testItems.length) {
            if (step < 5) {
                // Steps 0 to 4 ask one question each, with any direction allowed, so repeats are
                // possible.
                currentIndex = randomIndex(directionIcons.length);
                testImage.setImageResource(directionIcons[currentIndex]);
                setCorrectAnswer(directionIcons[currentIndex]);
            } else if (roundCount < shuffledIcons.length) {
                // Picks only among the first 4 - roundCount slots and then swaps the pick to the
                // last of them, so a four-question round shows each direction once. Trace:
                // roundCount 0 picks from indices 0..3 and swaps into 3; after a press it is 1,
                // picks from 0..2 and swaps into 2; at 3 only index 0 is left. onClick has already
                // incremented roundCount, because MSG_ANSWER is handled after onClick returns.
                currentIndex = randomIndex(shuffledIcons.length - roundCount);
                testImage.setImageResource(shuffledIcons[currentIndex]);
                setCorrectAnswer(shuffledIcons[currentIndex]);

                int temp = shuffledIcons[currentIndex];
                shuffledIcons[currentIndex] = shuffledIcons[shuffledIcons.length
                        - roundCount - 1];
                shuffledIcons[shuffledIcons.length - roundCount - 1] = temp;
                Log.i("count", "count:" + roundCount + ",num:" + questionCount);

            }
            LinearLayout.LayoutParams lp = null;
            // Each category gets a smaller square icon, from 55 dp for the first down to 6 dp for
            // the ninth (12 / 2). The 1.0f weight applies inside the LinearLayout.
            switch (testItems[step]) {
                case 1:
                    lp = new LinearLayout.LayoutParams(sizeInPx(111),
                            sizeInPx(111), 1.0f);
                    break;
                case 2:
                    lp = new LinearLayout.LayoutParams(sizeInPx(56),
                            sizeInPx(56), 1.0f);
                    break;
                case 3:
                    lp = new LinearLayout.LayoutParams(sizeInPx(37),
                            sizeInPx(37), 1.0f);
                    break;
                case 4:
                    lp = new LinearLayout.LayoutParams(sizeInPx(30),
                            sizeInPx(30), 1.0f);
                    break;
                case 5:
                    lp = new LinearLayout.LayoutParams(sizeInPx(23),
                            sizeInPx(23), 1.0f);
                    break;
                case 6:
                    lp = new LinearLayout.LayoutParams(sizeInPx(20),
                            sizeInPx(20), 1.0f);
                    break;
                case 7:
                    lp = new LinearLayout.LayoutParams(sizeInPx(17),
                            sizeInPx(17), 1.0f);
                    break;
                case 8:
                    lp = new LinearLayout.LayoutParams(sizeInPx(14),
                            sizeInPx(14), 1.0f);
                    break;
                case 9:
                    lp = new LinearLayout.LayoutParams(sizeInPx(12),
                            sizeInPx(12), 1.0f);
                    break;
            }
            testImage.setLayoutParams(lp);
            testImage.invalidate();
            // MSG_ANSWER acts only while this flag is true, so a press is scored only while an
            // icon is up.
            testing = true;

            if (step == 9) {
                testing = false;
                Log.i("curid", step + "");
                handler.sendEmptyMessage(MSG_RESULT);
            }
        } else {
            // Once step has run past the last category, the test ends and the result is shown.
            testing = false;
            handler.sendEmptyMessage(MSG_RESULT);
        }
    }

    /**
     * Clearing answerValid rules out the top label in MSG_RESULT, even if all 21 questions end up
     * answered. A tolerated miss posts MSG_ANSWER, so the test moves on just as it does after a
     * correct press.
     */
    private void onWrongAnswer() {
        answerValid = false;
        wrongCount++;
        // Steps 0..4 end on the first miss, steps 5 and 6 tolerate one miss, and later steps
        // tolerate two, judged by the step the question belonged to. wrongCount is only cleared
        // when a result is shown, so misses carry over from one step to the next.
        if ((answeredStep() >= 5) && (answeredStep() < 7)) {
            if (wrongCount < 2) {
                Message msg = handler.obtainMessage(MSG_ANSWER);
                msg.arg1 = 1;
                handler.sendMessage(msg);
                Log.i("falsecount", "falsecount:" + wrongCount + "curid:"
                        + step);
            } else {
                Log.i("falsecount", "falsecount:" + wrongCount);
                handler.sendEmptyMessage(MSG_RESULT);
            }

        } else if (answeredStep() >= 7) {
            if (wrongCount < 3) {
                Log.i("falsecount", "falsecount:" + wrongCount + "curid:"
                        + step);
                Message msg = handler.obtainMessage(MSG_ANSWER);
                msg.arg1 = 1;
                handler.sendMessage(msg);
            } else {
                Log.i("falsecount", "falsecount:" + wrongCount);
                handler.sendEmptyMessage(MSG_RESULT);
            }

        } else {
            // Before step 5 a miss ends the test at once, and step has not moved, so the label
            // index equals the number of steps passed.
            handler.sendEmptyMessage(MSG_RESULT);
        }
    }

    // The fourth press of a round has already moved step on in onClick: it answered step - 1.
    private int answeredStep() {
        return roundCount == 0 && step > 5 ? step - 1 : step;
    }

    private int randomIndex(int i) {
        // Returns 0..i-1, because Math.random is below 1; i must be positive or the result is 0.
        return (int) (Math.random() * i);
    }

    private void initViews() {
        firstPage = findViewById(R.id.rl_myopia_first);
        secondPage = findViewById(R.id.ll_myopia_second);
        resultLayout = findViewById(R.id.ll_result);

        guideImage = (ImageView) findViewById(R.id.img1);

        testImage = (ImageView) findViewById(R.id.iv_test_img);

        View startButton = findViewById(R.id.btn_start);
        View nextButton = findViewById(R.id.tv_myopia_next);
        restartText = (TextView) findViewById(R.id.tv_myopia_restart);
        View stopButton = findViewById(R.id.tv_myopia_stop);

        View rightButton = findViewById(R.id.iv_check_eye_right);
        View leftButton = findViewById(R.id.iv_check_eye_left);
        View upButton = findViewById(R.id.iv_check_eye_up);
        View downButton = findViewById(R.id.iv_check_eye_down);

        resultText = (TextView) findViewById(R.id.tv_eye_test_end);

        // The eight views listed here all route their clicks to onClick.
        ActivityUtils.setOnClickView(this, startButton, nextButton,
                restartText, stopButton, rightButton, leftButton, upButton,
                downButton);

        // The model is given the expected answers for all nine categories before any checkAnswer
        // call.
        model = new VisionScore();
        model.putAnswers(VisionScore.CATEGORY_1, resultMap);
        model.putAnswers(VisionScore.CATEGORY_2, resultMap);
        model.putAnswers(VisionScore.CATEGORY_3, resultMap);
        model.putAnswers(VisionScore.CATEGORY_4, resultMap);
        model.putAnswers(VisionScore.CATEGORY_5, resultMap);
        model.putAnswers(VisionScore.CATEGORY_6, resultMap);
        model.putAnswers(VisionScore.CATEGORY_7, resultMap);
        model.putAnswers(VisionScore.CATEGORY_8, resultMap);
        model.putAnswers(VisionScore.CATEGORY_9, resultMap);

        // Built on the main looper, so a message posted from onClick is handled only after onClick
        // returns, by which point roundCount and step are already updated.
        handler = new TestHandler(getMainLooper());

        // Read once and used as the value restored after each test.
        originalBrightness = getScreenBrightness();

        pager = (ViewPager) findViewById(R.id.pager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new GuidePageFragment(
                R.layout.fragment_eye_guide_page1, true));
        fragments.add(new GuidePageFragment(
                R.layout.fragment_eye_guide_page2, false));
        fragments.add(new GuidePageFragment(
                R.layout.fragment_eye_guide_page3, false));
        FragmentPagerAdapter fadapter = new FragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        pager.setAdapter(fadapter);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        // Defaults to true. Pressing btn_start saves false, so later launches show the start
        // button at once instead of passing it to MyopiaTestPageListener.
        boolean shouldShowGuide = preferences.getBoolean("is_test_guide", true);
        if (!shouldShowGuide)
            startButton.setVisibility(View.VISIBLE);

        if (shouldShowGuide)
            indicator.setOnPageChangeListener(new MyopiaTestPageListener(this,
                    startButton));
        else
            startButton.setVisibility(View.VISIBLE);
    }

    private int getScreenBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Log.d("亮度", originalBrightness + "");
        // screenBrightness is 0..1, or negative when the window follows the system setting. A
        // value of -1 becomes -255 here and turns back into -1.0f in setScreenBrightness, and 0.5
        // becomes 127.
        return (int) (lp.screenBrightness * 255);

    }

    private void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Scales 0..255 back to the window's 0..1 range; for example, 127 gives about 0.498.
        lp.screenBrightness = Float.valueOf(brightness / 255f);
        getWindow().setAttributes(lp);
        getWindow().setAttributes(lp);
    }

    class TestHandler extends Handler {
        public TestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESULT:
                    firstPage.setVisibility(View.GONE);
                    secondPage.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);

                    // 21 questions is 5 single-question steps plus 4 steps of 4; only a run with
                    // no miss at all gets label 10.
                    if (questionCount == 21 && answerValid) {

                        if (isRightEye) {
                            resultText.setText(lastResult
                                    + "\n"
                                    + "         你的右眼"
                                    + VisionScore.VISION_LABELS[10]);
                        } else
                            resultText.setText("主人,你的左眼"
                                    + VisionScore.VISION_LABELS[10]);
                    } else {
                        // step still at 0 means the very first question was missed, which gives
                        // label 0.
                        if (step == 0) {
                            if (isRightEye) {
                                resultText.setText(lastResult
                                        + "\n"
                                        + "         你的右眼"
                                        + VisionScore.VISION_LABELS[0]);
                            } else
                                resultText.setText("主人,你的左眼"
                                        + VisionScore.VISION_LABELS[0]);

                        } else if ((answeredStep() >= 5) && (answeredStep() < 7) && (wrongCount > 1)
                                || (answeredStep() >= 7) && (wrongCount > 2)) {
                            // roundCount 0 here means the failing press was the fourth of a round
                            // and had already moved step on. For example, a second miss on the
                            // last press of step 6 leaves step at 7, and label 6 is shown.
                            if (roundCount == 0) {
                                if (isRightEye) {
                                    resultText.setText(lastResult
                                            + "\n"
                                            + "         你的右眼"
                                            + VisionScore.VISION_LABELS[step - 1]);
                                } else
                                    resultText.setText("主人,你的左眼"
                                            + VisionScore.VISION_LABELS[step - 1]);
                            } else {
                                if (isRightEye) {
                                    resultText.setText(lastResult
                                            + "\n"
                                            + "         你的右眼"
                                            + VisionScore.VISION_LABELS[step]);
                                } else
                                    resultText.setText("主人,你的左眼"
                                            + VisionScore.VISION_LABELS[step]);
                            }
                        } else {
                            // Reached when the test ran to the end with tolerated misses, or when
                            // the next button stopped it; step then counts the steps passed.
                            if (isRightEye) {
                                resultText.setText(lastResult
                                        + "\n"
                                        + "         你的右眼"
                                        + VisionScore.VISION_LABELS[step]);
                            } else
                                resultText.setText("主人,你的左眼"
                                        + VisionScore.VISION_LABELS[step]);
                        }
                    }

                    // Flips the eye: after the left eye, isRightEye becomes true, so MSG_RESTART
                    // starts the right eye directly, and after the right eye it goes back to the
                    // start page.
                    if (isRightEye) {
                        OwlUtils.setBlinkHomeImage(mContext, guideImage);
                        restartText.setText("重新测试");
                        isRightEye = false;
                    } else {
                        OwlUtils.setOneEyeBirdImage(mContext, guideImage);
                        restartText.setText("测试右眼");
                        isRightEye = true;
                    }

                    // step is not cleared here, because the label above was based on it;
                    // MSG_RESTART sets it to 0.
                    wrongCount = 0;
                    questionCount = 0;
                    roundCount = 0;
                    answerValid = true;
                    setScreenBrightness(originalBrightness);
                    break;

                case MSG_ANSWER:
                    if (testing) {
                        // Counts every handled answer, tolerated misses included, and is compared
                        // with 21 below.
                        questionCount++;
                        // Below step 5, each step is a single question, so step advances here.
                        // From step 5 on, onClick advances it after every fourth press.
                        if (step < 5) {
                            model.checkAnswer(testItems[step],
                                    directionIcons[currentIndex], msg.arg1);
                            step++;
                            showNextTest();
                        } else if (questionCount < 21 && step != 9) {
                            model.checkAnswer(testItems[step],
                                    directionIcons[currentIndex], msg.arg1);
                            showNextTest();
                        } else {
                            testing = false;
                            handler.sendEmptyMessage(MSG_RESULT);
                        }
                    }
                    break;
                case MSG_START:
                    firstPage.setVisibility(View.GONE);
                    secondPage.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    showNextTest();

                    // Full brightness for the whole test; it is restored in MSG_RESULT and
                    // MSG_RESTART.
                    setScreenBrightness(maxBrightness);
                    break;
                case MSG_RESTART:
                    // isRightEye is true here right after the left eye's result. step is cleared
                    // before showNextTest, so the right eye starts with the largest icon.
                    // shuffledIcons is not reset, because the swap scheme works from any order.
                    if (isRightEye) {
                        lastResult = resultText.getText().toString();
                        step = 0;
                        OwlUtils.setBlinkHomeImage(mContext, guideImage);
                        firstPage.setVisibility(View.GONE);
                        secondPage.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                        showNextTest();

                        setScreenBrightness(maxBrightness);
                    } else {
                        // After the right eye's result, the flow goes back to the first page and
                        // waits for the start button.
                        lastResult = "";
                        firstPage.setVisibility(View.VISIBLE);
                        secondPage.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);
                        step = 0;
                        setScreenBrightness(originalBrightness);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                preferences.save("is_test_guide", false);
                handler.sendMessage(handler.obtainMessage(MSG_START));
                break;

            case R.id.tv_myopia_stop:
                MobclickAgent.onEvent(mContext, "btn_test_sight_finish");
                finish();
                break;

            case R.id.tv_myopia_next:
                // Ends the test at once and shows the label for the current step.
                handler.sendEmptyMessage(MSG_RESULT);
                break;

            case R.id.tv_myopia_restart:
                MobclickAgent.onEvent(mContext, "btn_test_sight_restart");
                handler.sendMessage(handler.obtainMessage(MSG_RESTART));
                break;


            case R.id.iv_check_eye_up:
                // From step 5 on, each press counts toward a round of four. The fourth press
                // clears roundCount and advances step before the answer is handled, and
                // answeredStep exists to undo that shift. The other three direction buttons follow
                // the same pattern.
                if (step > 4) {
                    roundCount++;
                    Log.i("answer，right，false,sum,id：", "1," + correctAnswer + ","
                            + questionCount + "," + step);
                    if (roundCount == 4) {
                        roundCount = 0;
                        step++;
                    }
                }
                // Code 1 is up; a match posts MSG_ANSWER with the code in arg1, and anything else
                // goes through onWrongAnswer.
                if (correctAnswer == 1) {
                    Message msg = handler.obtainMessage(MSG_ANSWER);
                    msg.arg1 = 1;
                    handler.sendMessage(msg);

                } else
                    onWrongAnswer();

                break;
            case R.id.iv_check_eye_down:
                if (step > 4) {
                    roundCount++;
                    Log.i("answer，right，false,sum,id：", "2," + correctAnswer + ","
                            + questionCount + "," + step);
                    if (roundCount == 4) {
                        roundCount = 0;
                        step++;
                    }
                }
                if (correctAnswer == 2) {
                    Message msg = handler.obtainMessage(MSG_ANSWER);
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                } else
                    onWrongAnswer();

                break;
            case R.id.iv_check_eye_left:
                if (step > 4) {
                    roundCount++;
                    Log.i("answer，right，false,sum,id：", "3," + correctAnswer + ","
                            + questionCount + "," + step);
                    if (roundCount == 4) {
                        roundCount = 0;
                        step++;
                    }
                }
                if (correctAnswer == 3) {
                    Message msg = handler.obtainMessage(MSG_ANSWER);
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                } else
                    onWrongAnswer();

                break;
            case R.id.iv_check_eye_right:
                if (step > 4) {
                    Log.i("answer，right，false,sum,id：", "4," + correctAnswer + ","
                            + questionCount + "," + step);
                    roundCount++;
                    if (roundCount == 4) {
                        roundCount = 0;
                        step++;
                    }
                }
                if (correctAnswer == 4) {
                    Message msg = handler.obtainMessage(MSG_ANSWER);
                    msg.arg1 = 4;
                    handler.sendMessage(msg);
                } else
                    onWrongAnswer();

                break;
        }
    }

    /**
     * One page of the guide pager. The public no-argument constructor lets the system re-create
     * the page, which then reads its settings from the arguments.
     */
    public static class GuidePageFragment extends Fragment {

        MyopiaTestActivity activity;

        private int layoutRes = R.layout.fragment_eye_guide_page1;

        private boolean showImage = false;

        /**
         * The values are kept in the arguments too, so a page re-created after a restore finds
         * them.
         */
        public GuidePageFragment(int layoutRes, boolean showImage) {
            this.layoutRes = layoutRes;
            this.showImage = showImage;
            Bundle arguments = new Bundle();
            arguments.putInt("layoutRes", layoutRes);
            arguments.putBoolean("showImage", showImage);
            setArguments(arguments);
        }

        public GuidePageFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The fragment must be hosted by MyopiaTestActivity, or this cast fails.
            activity = (MyopiaTestActivity) getActivity();
            // Read from the arguments rather than the fields, so a page made with either
            // constructor gets the same values.
            layoutRes = getArguments().getInt("layoutRes");
            showImage = getArguments().getBoolean("showImage");
            View view = inflater.inflate(layoutRes, container, false);
            View btn = view.findViewById(R.id.btn_start);
            // Only the first guide page is built with showImage true, so only it shows the image.
            if (showImage) {
                ImageView image = (ImageView) view.findViewById(R.id.img1);
                OwlUtils.setOneEyeBirdImage(activity.mContext, image);
            }
            // Every guide layout must contain a btn_start view, or btn is null here.
            btn.setOnClickListener(new MyopiaTestGuideListener(this));
            return view;
        }
    }
}
