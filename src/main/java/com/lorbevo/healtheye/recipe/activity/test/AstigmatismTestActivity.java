/*
 * Two-button astigmatism test. Either answer opens TestResultActivity with a grade, a description
 * and a short label, passing isMark through and keying the result to this test, then finishes so
 * back does not return here.
 */
package com.lorbevo.healtheye.recipe.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.recipe.activity.result.TestResultActivity;

public class AstigmatismTestActivity extends DisplayParentActivity implements View.OnClickListener {
    /**
     * Sent as "key", so the result screen uses it for its title, the retry target and the server
     * submit; it must exist in the item table.
     */
    private final String testKey = "d85zga58jbyitv2z";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.recipe_activity_astigmatism);
        setTitleText("散光测试");
        bindViews();
    }

    private void bindViews() {
        View trueButton = findViewById(R.id.btn_true);
        View falseButton = findViewById(R.id.btn_false);

        ActivityUtils.setOnClickView(this, falseButton, trueButton);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_false:
                // The false button counts as possible astigmatism and leads to grade 2, the bad
                // result image.
                showResult(false);
                break;
            case R.id.btn_true:
                showResult(true);
                break;
        }
    }

    /**
     * 跳转到测试结果页面
     *
     * @param hasProblems 为true时表示没有散光
     */
    private void showResult(boolean hasProblems) {
        // Grade indexes the result screen's image array: 0 shows the good image, 2 the bad one.
        Intent intentItem = new Intent(this, TestResultActivity.class);
        intentItem.putExtra("isMark", getIntent().getBooleanExtra("isMark", false));
        if (hasProblems) {
            intentItem.putExtra("grade", 0);// 设置测试结果
            intentItem.putExtra("resultString", "主人应该是没有散光问题哦~保持住！");
            intentItem.putExtra("result", "无散光");
        } else {
            intentItem.putExtra("grade", 2);// 设置测试结果
            intentItem.putExtra("resultString", "小主人可能有散光的现象哦，建议告诉爸爸妈妈，医生会帮你哒~");
            intentItem.putExtra("result", "可能有散光");
        }
        intentItem.putExtra("key", testKey);
        startActivity(intentItem);
        // Finishing here means retry on the result screen starts a fresh instance of this test.
        this.finish();
    }
}
