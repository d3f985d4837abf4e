/*
 * Runs a ten-question eye-fatigue quiz in an expandable list, scores the chosen answers and hands
 * the verdict to a result screen. The question and option arrays feed both an EyeTestInfo, which
 * tracks which questions are answered and with which letter, and the QuestionAdapter, which draws
 * each question as a group and its options as children. Child clicks go to an AnswerClickListener
 * built with this activity, and onClick calls submitResult. submitResult sums the letters, picks a
 * message and grade, and opens one of two result activities depending on isRecipe. In the isRecipe
 * case this activity waits for that screen and then returns its caller's position.
 */
package com.lorbevo.healtheye.recipe.activity.test;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.model.BubbleConfig;
import com.lorbevo.healtheye.recipe.activity.ItemBaseActivity;
import com.lorbevo.healtheye.recipe.activity.result.RecipeTestResultActivity;
import com.lorbevo.healtheye.recipe.activity.result.TestResultActivity;
import com.lorbevo.healtheye.recipe.model.EyeTestInfo;

public class EyeTestActivity extends ItemBaseActivity implements View.OnClickListener
{

    ExpandableListView listView;

    QuestionAdapter adapter;

    EyeTestInfo testInfo;

    /**
     * Read from the launching intent and forwarded unchanged to TestResultActivity; the isRecipe
     * path does not send it.
     */
    private boolean isMark;

    /**
     * Entry i pairs with row i of options; every row has three entries, so answer letters run from
     * A to C.
     */
    private String[] questions = {
            "哪一处是你看书的理想位置？",
            "喜欢在哪种环境下看电视？",
            "对电视的迷恋程度？",
            "看屏幕时，你的视线角度是？",
            "每天和电脑打交道的时间？",
            "使用电脑时，会有休息的习惯吗？",
            "微信对你重要吗？",
            "你爱玩手机游戏或者掌上游戏机吗？",
            "每天有多长时间休息呢？",
            "用眼时间长了，会出现什么症状？"
    };

    private String[][] options = {
            { "书桌", "沙发", "睡床" },
            { "一盏小灯最有情调", "光亮的环境才舒服", "关灯看最清楚" },
            { "只看自己喜欢的电视剧", "除广告以外都无所谓", "不能没有电视" },
            { "稍稍俯视", "平视", "仰视" },
            { "不超过2小时", "2-6小时", "6小时以上" },
            { "每小时固定休息一次", "看累了就休息", "工作太多，休息是奢侈" },
            { "偶尔才用", "一种有趣的沟通方式，我喜欢", "没有微信就没法活" },
            { "从来不玩", "无聊时候，偶尔玩一下", "游戏是陪伴我生活的好朋友" },
            { "8小时是最低要求", "5-8小时", "少于5小时" },
            { "没有什么感觉", "看东西短暂模糊，眼睛酸涩", "注意力不集中、头晕、恶心" } };

    /**
     * Sent as the "key" extra on both result paths.
     */
    private static final String RESULT_KEY = "2dnk0o98bfakh4l6";

    boolean pending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // isRecipe, set by the base class, decides which container receives the same layout.
        if (isRecipe) {
            addLayoutView(R.layout.recipe_activity_eye_test);
        } else {
            addContentLayout(R.layout.recipe_activity_eye_test);
        }
        
        setTitleText("眼疲劳测试");

        isMark = getIntent().getBooleanExtra("isMark", false);

        initViews();
    }

    private void initViews()
    {
        // testInfo must exist before the adapter renders, since getGroupView reads question text
        // and answer state from it.
        testInfo = new EyeTestInfo(questions, options);

        listView = (ExpandableListView) findViewById(R.id.expand_list);

        adapter = new QuestionAdapter();
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new AnswerClickListener(this));
        // The first question opens with its options showing; the others start collapsed.
        listView.expandGroup(0);

    }

    @Override
    public void onClick(View v)
    {
        submitResult();
    }

    class QuestionAdapter extends BaseExpandableListAdapter
    {

        @Override
        public void registerDataSetObserver(DataSetObserver observer)
        {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer)
        {
        }

        @Override
        public int getGroupCount()
        {
            return questions.length;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            return options[groupPosition].length;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return questions[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            return options[groupPosition][childPosition];
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent)
        {
            // A new view is inflated on every call and convertView is not reused, so no colour or
            // letter carries over from an earlier row.
            convertView = LayoutInflater.from(context).inflate(R.layout.eye_test_question, null);
            TextView tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);

            tvQuestion.setText((groupPosition + 1) + "." + testInfo.getQuestions()[groupPosition]);

            // Grey only when the question is both collapsed and unanswered; an open or answered
            // question uses the dark colour.
            if (!isExpanded && !testInfo.isDone(groupPosition))
            {
                tvQuestion.setTextColor(0xffb4b4b4);
            }
            else
            {
                tvQuestion.setTextColor(0xff464646);
            }
            // 答案
            if (testInfo.isDone(groupPosition))
            {
                // The letter view is only made visible here, so an unanswered question keeps
                // whatever visibility the layout gives it.
                TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(String.valueOf(testInfo.getLetter(groupPosition)));
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.eye_test_answer, null);
            TextView tvAnswer = (TextView) convertView.findViewById(R.id.tv_answer);
            // 64 is one below 'A', so child 0 shows as "A." and child 2 as "C.", matching the
            // letters used in scoring.
            tvAnswer.setText((char) (64 + childPosition + 1) + "."
                    + getChild(groupPosition, childPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled()
        {
            return false;
        }

        @Override
        public boolean isEmpty()
        {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition)
        {
        }

        @Override
        public void onGroupCollapsed(int groupPosition)
        {
        }

        @Override
        public long getCombinedChildId(long groupId, long childId)
        {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId)
        {
            return 0;
        }

    }

    private void submitResult()
    {
        // Marks the test as used in the stored bubble config before any scoring happens.
        AppPreferences session = AppPreferences.getInstance(this);
        BubbleConfig config = session.getBubbleConfig();
        config.setUnuseTest(true);
        session.saveBubbleConfig(config);

        Intent intent = new Intent();
        char[] letters = testInfo.getLetters();
        // 每题按选项字母计分：A=1，B=2，C=3
        int sum = 0;
        for (int letter : letters)
        {
            sum += letter - 'A' + 1;
        }

        // With ten answers the total runs from 10 to 30; for example, ten B answers give 20, which
        // falls in the 17 to 24 band.
        if (sum <= 16 & sum >= 10)
        {
            intent.putExtra("resultString",
                    "眼睛状态不错！可能产生眼睛疲劳的症状，要继续保持好习惯，让美丽明眸永远伴随着你哦！");
        }
        else if (sum <= 24 & sum >= 17)
        {
            intent.putExtra("resultString", "你的眼睛有干涩、血丝的问题，让眼睛及时休息一下！赶紧来训练吧！");
        }
        else
        {
            intent.putExtra("resultString",
                    "疲劳困扰着你，看起来没有精神，提防眼疾病哦。赶紧去舒缓眼部肌肉的紧张感，改善疲劳吧！");
        }

        intent.putExtra("result", sum + "分");
        // Grade uses the same cut points as the message: 0 up to 16, 1 for 17 to 24, 2 above 24,
        // so the all-B example gets grade 1.
        if (sum <= 16)
            intent.putExtra("grade", 0);
        else if (sum <= 24)
            intent.putExtra("grade", 1);
        else
            intent.putExtra("grade", 2);

        // In recipe mode the result screen is started for a result so onActivityResult can report
        // back; otherwise this activity finishes right after launching TestResultActivity.
        if (isRecipe) {
            intent.setClass(this, RecipeTestResultActivity.class);
            intent.putExtra("key", RESULT_KEY);
            startActivityForResult(intent, 0);
        } else {
            intent.setClass(this, TestResultActivity.class);
            intent.putExtra("isMark", isMark);
            intent.putExtra("key", RESULT_KEY);
            startActivity(intent);
            finish();            
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        // Whatever the request or result code, the caller gets RESULT_OK with the position it
        // passed in, or -1 if none was given.
        intent.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(RESULT_OK, intent);
        finish();
    }
}
