/*
 * Forgotten-password check: loads questions from "forgetpassword_question.xml", picks three
 * distinct ones at random and shows each as a ChooseOptionView in the container. Pressing OK
 * compares every view's selected index with its question's id. Only a full match calls
 * onAnswerCorrect; otherwise an error text is shown and a fresh random set replaces the old one.
 * optionViews and questions are parallel lists built together by showQuestions, so index i in one
 * belongs to index i in the other.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.scheme.model.QuestionLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 忘记密码时的问题验证视图，随机抽取问题，全部答对后通知监听器
 */
public class ChildForgetView extends LinearLayout implements View.OnClickListener {

    private static final int QUESTION_COUNT = 3;

    /**
     * Number of questions in the loaded set, used as the exclusive upper bound for the random
     * indices.
     */
    private int questionTotal;
    private LinearLayout container;
    private List<ChooseOptionView> optionViews;
    private List<QuestionLoader.QuestionItem> questions;
    private QuestionLoader questionSet;
    private Context context;
    private OnChildForgetListener listener;

    public ChildForgetView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        context = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_child_forget, this);
        container = (LinearLayout) findViewById(R.id.ll);
        // Questions are built before the buttons are wired, so both lists exist by the first
        // click.
        showQuestions();

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases both lists; a later showQuestions creates new ones.
        questions.clear();
        questions = null;

        optionViews.clear();
        optionViews = null;
    }

    private void pickRandomQuestions() {
        questionTotal = questionSet.getCount();
        questions = new ArrayList<>();
        HashSet<Integer> indexs = new HashSet<>();
        // Draws three distinct indices in 0..questionTotal − 1; with fewer than three questions
        // nothing is drawn and questions stays empty. The set's iteration order, not the draw
        // order, fixes the order of the questions.
        pickRandomIndices(0, questionTotal, QUESTION_COUNT, indexs);
        for (int index : indexs) {
            questions.add((QuestionLoader.QuestionItem) questionSet.getItems().get(index));
        }
    }

    private void showQuestions() {
        optionViews = new ArrayList<>();
        // A new loader reads the file on every call, including each retry after a wrong answer.
        questionSet = new QuestionLoader(context, "forgetpassword_question.xml");
        pickRandomQuestions();
        for (int i = 0; i < questions.size(); ++i) {
            List<String> options = new ArrayList<>();
            // Options are copied into a new list before being passed to the option view.
            for (int j = 0; j < questions.get(i).getOptions().size(); ++j) {
                options.add(questions.get(i).getOptions().get(j));
            }
            ChooseOptionView optionView = new ChooseOptionView(context);
            LinearLayout.LayoutParams layoutParams =
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 16dp margins on the left, top and right, and none at the bottom.
            layoutParams.setMargins((int)DimenUtils.dip2px(context, 16), (int)DimenUtils.dip2px(context, 16)
                    , (int)DimenUtils.dip2px(context, 16), 0);
            optionView.setLayoutParams(layoutParams);
            ChooseOptionView.OptionItem item = new ChooseOptionView.OptionItem();
            // Titles are numbered from 1 with "、" and use the question's first text, so the second
            // question reads "2、" followed by that text.
            item.setTitle((i + 1) + "、" + (String) questions.get(i).getQuestionTexts().get(0));
            item.setOptions(options);
            optionView.setOptionItem(item);
            optionViews.add(optionView);
            container.addView(optionView);
        }
    }

    /**
     * Values come from start up to end − 1. Entries already in result count toward count. Nothing
     * is drawn when count exceeds end − start or end is below start.
     */
    public static void pickRandomIndices(int start, int end, int count, HashSet<Integer> result) {
        if (count > end - start || end < start) {
            return;
        }

        // The loop ends because at least count distinct values exist in the range; duplicate draws
        // are dropped by the set and drawn again.
        while (result.size() < count) {
            // Math.random() is below 1, so e runs from start to end − 1; e.g. start 0 and end 10
            // give 0–9.
            int e = (int) (Math.random() * (end - start)) + start;
            result.add(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                MobclickAgent.onEvent(context, "btn_child_answer");
                // 没有题目时视为回答错误
                boolean isRight = false;
                for (int i = 0; i < optionViews.size(); ++i) {
                    // Each view's selected index must equal its question's id, and the first
                    // mismatch ends the check as wrong.
                    if (optionViews.get(i).getSelectedIndex() != questions.get(i).getId()) {
                        isRight = false;
                        break;
                    }
                    isRight = true;
                }
                if (isRight) {
                    // 回答正确
                    if (null != listener) {
                        listener.onAnswerCorrect();
                    }
                } else {
                    // 回答错误
                    TextView errorText = (TextView) findViewById(R.id.tv_error);
                    // Opaque red error text.
                    errorText.setTextColor(0xffff0000);
                    errorText.setVisibility(VISIBLE);
                    // Old views are removed before showQuestions adds the new random set, so the
                    // container never holds both sets.
                    container.removeAllViews();
                    showQuestions();
                }
                break;
            case R.id.btn_back:
                // The listener is optional; without one, the back button does nothing and a
                // correct answer triggers no callback.
                if (null != listener) {
                    listener.onBack();
                }
                break;
        }
    }

    public void setOnChildForgetListener(OnChildForgetListener listener) {
        this.listener = listener;
    }

    public interface OnChildForgetListener {
        void onBack();

        void onAnswerCorrect();
    }
}
