/*
 * Lets the user recover a password by answering three randomly chosen questions loaded from
 * forgetpassword_question.xml. buildOptions picks the questions and adds one ChooseOptionView per
 * question to the container, and the OK button checks each selected option against the question's
 * id. If all match, ChildPasswordActivity is opened for result with SET_PASSWORD_KEY set, and a
 * RESULT_OK reply closes this screen; any miss shows a toast and rebuilds the form with a fresh
 * draw.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.view.ChooseOptionView;
import com.lorbevo.healtheye.scheme.model.QuestionLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ForgetPasswordActivity extends CriBaseActivity implements View.OnClickListener {

    private QuestionLoader questionBank;
    private List<QuestionLoader.QuestionItem> questions;
    private List<ChooseOptionView> optionViews;
    private int questionCount;
    private LinearLayout container;
    private static final int QUESTION_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("忘记密码");
        addContentView(R.layout.activity_forget_password);
        initView();
    }

    /**
     * Draws three distinct indices into the bank and copies those items into questions, in the
     * HashSet's iteration order rather than the order drawn. If the bank holds fewer than three
     * items, pickDistinctRandom adds nothing and questions stays empty.
     */
    private void pickQuestions() {
        questionCount = questionBank.getCount();
        questions = new ArrayList<QuestionLoader.QuestionItem>();
        HashSet<Integer> set = new HashSet<Integer>();
        pickDistinctRandom(0, questionCount, QUESTION_COUNT, set);
        Iterator<Integer> it = set.iterator();
        while (it.hasNext()) {
            int k = it.next();
            questions.add(questionBank.getItems().get(k));
        }
    }

    private void initView() {
        container = (LinearLayout) findViewById(R.id.ll);
        buildOptions();
        ActivityUtils.setOnClickView(this, findViewById(R.id.btn_ok));
    }

    /**
     * Each call drops the old view list and loader, re-reads the question file and draws new
     * questions, so the container must be emptied first to avoid stacking old views, as onClick
     * does.
     */
    private void buildOptions() {
        if (optionViews != null) {
            optionViews.clear();
            optionViews = null;
        }
        if (questionBank != null) {
            questionBank = null;
        }
        optionViews = new ArrayList<ChooseOptionView>();
        questionBank = new QuestionLoader(mContext, "forgetpassword_question.xml");
        pickQuestions();
        for (int i = 0; i < questions.size(); i++) {
            List<String> options = new ArrayList<String>();
            // Options are copied into a fresh list, so the view's item does not hold the loader's
            // own list.
            for (int j = 0; j < questions.get(i).getOptions().size(); j++) {
                options.add(questions.get(i).getOptions().get(j));
            }
            ChooseOptionView view = new ChooseOptionView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) DimenUtils.dip2px(mContext, 16), (int) DimenUtils.dip2px(mContext, 16), (int) DimenUtils.dip2px(mContext, 16), 0);
            view.setLayoutParams(params);
            ChooseOptionView.OptionItem item = new ChooseOptionView.OptionItem();
            // Titles are numbered from 1, e.g. 1、 followed by the question's first text.
            item.setTitle((i + 1) + "、" + questions.get(i).getQuestionTexts().get(0));
            item.setOptions(options);
            view.setOptionItem(item);
            optionViews.add(view);
            container.addView(view);
        }
    }

    /**
     * Adds random ints from [start, end) until finalSet holds n entries. Entries already in the
     * set count toward n. It returns with the set unchanged when end < start or n > end - start.
     */
    public static void pickDistinctRandom(int start, int end, int n, HashSet<Integer> finalSet) {
        if (n > (end - start) || end < start) {
            return;
        }
        while (finalSet.size() < n) {
            // Math.random() * (end - start) is in [0, end - start), so the int cast plus start
            // lands in [start, end); e.g. start 0, end 10 and a draw of 0.73 give 7. The set
            // ignores repeats, so the loop runs until n distinct values exist.
            finalSet.add((int) (Math.random() * (end - start)) + start);
        }
    }

    @Override
    public void onClick(View v) {
        boolean succeed = false;
        // Each question's id is taken as the index of its correct option; the loop stops at the
        // first wrong answer, and with no questions it never runs, leaving succeed false.
        for (int i = 0; i < optionViews.size(); i++) {
            if (optionViews.get(i).getSelectedIndex() != questions.get(i).getId()) {
                succeed = false;
                break;
            }
            succeed = true;
        }
        if (succeed) {
            Intent intent = new Intent();
            intent.setClass(mContext, ChildPasswordActivity.class);
            intent.putExtra(ChildPasswordActivity.SET_PASSWORD_KEY, true);
            // Request code 0 is matched in onActivityResult, which finishes this screen when the
            // password screen returns RESULT_OK.
            startActivityForResult(intent, 0);
        } else {
            ActivityUtils.showToast(mContext, "你的答案有误!");
            // Old option views are removed before buildOptions adds the new set.
            container.removeAllViews();
            buildOptions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        questions.clear();
        questions = null;
        optionViews.clear();
        optionViews = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
