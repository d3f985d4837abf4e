/*
 * Shows fixed instructions for the cold-compress step, with the title, image and text all set in
 * code. The finish button returns RESULT_OK with the caller's "position" extra, or -1 if it is
 * absent, and closes the screen. Unlike the other result screens, it changes no bubble flags.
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
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;

public class RecipeIcingEyeResultActivity extends DisplayParentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.result_activity_recipe_test);
        setTitleText("冷敷眼睛");
        initViews();
    }

    private void initViews() {
        Button finishButton = (Button) findViewById(R.id.btn_finish);
        // This screen reads "isFinish", not "isMark"; only true changes the button label.
        boolean marked = getIntent().getBooleanExtra("isFinish", false);
        if (marked) {
            finishButton.setText("完 成");
        }
        ImageView img = (ImageView) findViewById(R.id.img);
        img.setImageResource(R.drawable.recipe_bg_icingeye_2);
        TextView resultView = (TextView) findViewById(R.id.tv_result);
        // tv_result is shown explicitly because result_activity_recipe_test is shared with
        // RecipeTestResultActivity, which makes that view visible only when it has text.
        resultView.setVisibility(View.VISIBLE);
        resultView.setText("闭上眼睛\n将准备好的毛巾敷在眼睛上\n敷十分钟");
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
        data.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
