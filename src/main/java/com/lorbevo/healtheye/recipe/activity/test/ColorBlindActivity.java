/*
 * Runs a colour-vision quiz one question at a time. Each tap records the chosen option for certain
 * question numbers as a red or green tally, advances the index and shows the next question. When
 * the index reaches the question count, showQuestion sets allAnswered and opens the result page.
 * computeResult turns the tallies into a message and label, which are passed with isMark and
 * isFinish to ColorResultActivity.
 */
package com.lorbevo.healtheye.recipe.activity.test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.recipe.activity.result.ColorResultActivity;
import com.lorbevo.healtheye.recipe.model.ColorBlindQuestion;

import java.lang.ref.WeakReference;

/**
 * 色觉测试
 *
 */
public class ColorBlindActivity extends DisplayParentActivity implements View.OnClickListener {
    /**
     * 要显示的图片
     */
    ImageView colorView;
    /**
     * 问题文字
     */
    TextView finalQuestion;
    /**
     * 第一个答案
     */
    TextView firstAnswer;
    /**
     * 第二个答案
     */
    TextView secondAnswer;
    /**
     * 第三个答案
     */
    TextView thirdAnswer;
    /**
     * 问题的总数
     */
    int questionNum;
    /**
     * 问题的位图
     */
    WeakReference<Bitmap> questionBitmap;
    /**
     * Question source; getQuestion may return null, which showQuestion checks before binding.
     */
    ColorBlindQuestion questions;

    /**
     * 记录红色出现的次数
     */
    int redCounts[] = {0,0,0};

    /**
     * 记录绿色出现的次数
     */
    int greenCounts[] = {0,0,0};

    /**
     * 当前题目的index
     */
    int questionIndex = 0;
    /**
     * 上一道问题的答案
     */
    int lastAnswer;
    /**
     * 是否已经全部回答的flag
     */
    boolean allAnswered = false;
    /**
     * Stays null unless computeResult runs with allAnswered set, and is then passed on as the
     * result screen's text.
     */
    private String resultMessage;
    private String resultLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.recipe_activity_color_blind);
        initViews();
    }

    /**
     * 绑定问题
     */
    private ColorBlindQuestion.QuestionItem showQuestion() {
        // Binds the question at questionIndex, then checks for the end; the returned item is not
        // used by the callers shown.
        ColorBlindQuestion.QuestionItem question = questions.getQuestion(questionIndex);
        if(question != null) {
            questionBitmap = new WeakReference<Bitmap>(question.getImageFromAssetsFile(question.getImgpath()));
            if(questionBitmap != null && questionBitmap.get() != null)
                colorView.setImageBitmap(questionBitmap.get());
            // Each question needs at least one question line and three options, which fill the
            // three answer views.
            finalQuestion.setText((CharSequence) question.getQuestion().get(0));
            firstAnswer.setText((CharSequence) question.getOptionAnswer().get(0));
            secondAnswer.setText((CharSequence) question.getOptionAnswer().get(1));
            thirdAnswer.setText((CharSequence) question.getOptionAnswer().get(2));
        }
        // Runs after binding, so once the index passes the last question the result page opens;
        // with zero questions it opens straight from initViews.
        if(questionIndex >= questionNum) {
            allAnswered = true;
            openResultPage();
        }
        return question;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setTitleText("色觉测试");
        // Counts are reset here so a fresh quiz starts at zero.
        redCounts = new int[] {0,0,0};
        greenCounts = new int[] {0,0,0};
        questions = new ColorBlindQuestion(this);
        questionNum = questions.getQuestionNum();
        colorView = (ImageView)findViewById(R.id.im_color_view);
        firstAnswer = (TextView)findViewById(R.id.answer1);
        secondAnswer = (TextView)findViewById(R.id.answer2);
        thirdAnswer = (TextView)findViewById(R.id.answer3);
        finalQuestion = (TextView)findViewById(R.id.final_question);
        showQuestion();
        firstAnswer.setOnClickListener(this);
        secondAnswer.setOnClickListener(this);
        thirdAnswer.setOnClickListener(this);
    }

    /**
     * 记录答案
     */
    public void recordAnswer(int ans) {
        // Uses the 1-based question number: 2, 4, 9 and 10 count as red, 3, 5, 6 and 11 as green,
        // and other questions are not tallied. Example: questionIndex 1 with the second option
        // gives redCounts[1]++.
        if(questionIndex+1 == 2 || questionIndex + 1 == 4 || questionIndex + 1 == 9 || questionIndex + 1 == 10) {
            redCounts[ans]++;
        } else if(questionIndex + 1 == 3 || questionIndex + 1 == 5 || questionIndex + 1 == 6 || questionIndex + 1 == 11) {
            greenCounts[ans]++;
        }
    }

    /**
     * 根据答题情况计算检测结果
     */
    private void computeResult() {
        if(allAnswered) {
            // Checked in order: three or more first options in a colour mean blindness, three or
            // more second options mean weakness, any second option means very mild weakness. All
            // four third options in both colours means normal, and anything else is abnormal.
            // Example: red {0,1,3}, green {0,0,4} reaches the very mild red weakness label.
            if(redCounts[0] >= 3 && greenCounts[0] >= 3) {
                resultMessage = "主人，检测结果:重级红绿色盲";
                resultLabel = "重级红绿色盲";
            } else if(redCounts[0] >= 3){
                resultMessage = "主人，检测结果:次重级红色盲";
                resultLabel = "次重级红色盲";
            } else if(greenCounts[0] >= 3) {
                resultMessage = "主人，检测结果:次重级绿色盲";
                resultLabel = "次重级绿色盲";
            } else if(redCounts[1] >= 3 && greenCounts[1] >= 3) {
                resultMessage = "主人，检测结果:轻级红绿色弱";
                resultLabel = "轻级红绿色弱";
            } else if(redCounts[1] >= 3) {
                resultMessage = "主人，检测结果:轻级红色弱";
                resultLabel = "轻级红色弱";
            } else if(greenCounts[1] >= 3) {
                resultMessage = "主人，检测结果:轻级绿色弱";
                resultLabel = "轻级绿色弱";
            } else if(redCounts[1] > 0 && greenCounts[1] > 0) {
                resultMessage = "主人，检测结果:极轻级红绿色弱";
                resultLabel = "极轻级红绿色弱";
            } else if(redCounts[1] > 0) {
                resultMessage = "主人，检测结果:极轻级红色弱";
                resultLabel = "极轻级红色弱";
            } else if(greenCounts[1] > 0) {
                resultMessage = "主人，检测结果:极轻级绿色弱";
                resultLabel = "极轻级绿色弱";
            } else if(redCounts[2] == 4 && greenCounts[2] == 4) {
                resultMessage = "主人，恭喜你的色觉正常";
                resultLabel = "色觉正常";
            } else {
                resultMessage = "主人，检测结果:视觉异常";
                resultLabel = "视觉异常";
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Once the index reaches the question count, further taps are ignored, so extra clicks
        // record nothing.
        if(questionIndex < questions.getQuestionNum()) {
            switch(v.getId()) {
                case R.id.answer1:
                    recordAnswer(0);
                    lastAnswer = 0;
                    break;
                case R.id.answer2:
                    recordAnswer(1);
                    lastAnswer = 1;
                    break;
                case R.id.answer3:
                    recordAnswer(2);
                    lastAnswer = 2;
                    break;
            }
            // Advancing before showQuestion lets it open the result page when the last answer is
            // in.
            questionIndex++;
            showQuestion();
        }
    }

    private void openResultPage() {
        // Must run first so the extras carry the computed message and label; allAnswered is
        // already set by showQuestion.
        computeResult();
        Intent i = new Intent();
        i.setClass(this, ColorResultActivity.class);
        // Passes the session flags from the launching intent through unchanged, defaulting each to
        // false.
        i.putExtra("isMark", getIntent().getBooleanExtra("isMark", false));
        i.putExtra("isFinish", getIntent().getBooleanExtra("isFinish", false));
        i.putExtra("resultString", resultMessage);
        i.putExtra("result", resultLabel);
        startActivity(i);
        this.finish();
    }
}
