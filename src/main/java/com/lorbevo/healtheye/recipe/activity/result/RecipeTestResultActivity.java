/*
 * Shows a test's grade image and optional result text, titled from the "key" item. onCreate first
 * saves the unuseTest bubble flag as false, then initViews saves it as true, so true is the value
 * that stays stored. The finish button returns RESULT_OK with the caller's "position" extra, or -1
 * if it is absent.
 */
package com.lorbevo.healtheye.recipe.activity.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.model.BubbleConfig;

public class RecipeTestResultActivity extends DisplayParentActivity implements View.OnClickListener {
    /**
     * Indexes into gradeImages: 0 is good, 1 is not bad, 2 is bad; a "grade" extra outside 0..2
     * would index past the array.
     */
    private static final int GRADE_GOOD = 0;
    private static final int GRADE_NOTBAD = 1;
    private static final int GRADE_BAD = 2;
    private int grade;

    private int[] gradeImages = new int[]{
            R.drawable.result_bg_good_big, R.drawable.result_bg_notbad_big, R.drawable.result_bg_bad_big
    };

    private String resultText;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.result_activity_recipe_test);

        AppPreferences session = AppPreferences.getInstance(appContext);

        // 重置不伤眼图标的状态
        BubbleConfig bubbleConfig = session.getBubbleConfig();
        bubbleConfig.setUnuseTest(false);
        session.saveBubbleConfig(bubbleConfig);

        String itemKey = getIntent().getStringExtra("key");
        if (null != itemKey) {
            // A non-null key must exist in the item table, because getName is called on the lookup
            // directly.
            String title = ItemsUtils.initItemTable().get(itemKey).getName();
            setTitleText(title);
        }

        initViews();
    }

    private void initViews() {
        AppPreferences session = AppPreferences.getInstance(this);

        // 设置不伤眼图标的状态
        BubbleConfig bubbleConfig = session.getBubbleConfig();
        bubbleConfig.setUnuseTest(true);
        session.saveBubbleConfig(bubbleConfig);

        Button finishButton = (Button) findViewById(R.id.btn_finish);
        // Like the cold-compress screen, this reads "isFinish", not "isMark".
        boolean marked = getIntent().getBooleanExtra("isFinish", false);
        if (marked) {
            finishButton.setText("完 成");
        }

        ImageView img = (ImageView) findViewById(R.id.img);
        // A missing grade falls back to GRADE_NOTBAD, i.e. index 1.
        grade = getIntent().getIntExtra("grade", GRADE_NOTBAD);
        resultView = (TextView) findViewById(R.id.tv_result);
        resultText = getIntent().getStringExtra("resultString");
        // Without "resultString", resultText becomes empty and resultView keeps the layout's
        // visibility; with it, the view is shown with that text.
        if (resultText == null) {
            resultText = "";
        } else {
            resultView.setVisibility(View.VISIBLE);
            resultView.setText(resultText);
        }
        img.setImageResource(gradeImages[grade]);


        ActivityUtils.setOnClickView(this, finishButton);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                finishWithResult();
                break;
            default:
                break;
        }
    }


    private void finishWithResult() {
        Intent data = new Intent();
        // Echoes the caller's position unchanged; if the extra is absent, -1 is returned.
        data.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
