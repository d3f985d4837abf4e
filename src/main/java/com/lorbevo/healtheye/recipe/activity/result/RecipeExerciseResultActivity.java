/*
 * Closing screen after an exercise step: it clears the train bubble flag, takes its title from the
 * "key" item, and shows one of three backgrounds at random. The finish button, its only action,
 * returns RESULT_OK to the caller with the "position" extra echoed back.
 */
package com.lorbevo.healtheye.recipe.activity.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.model.BubbleConfig;

import java.util.Random;

public class RecipeExerciseResultActivity extends DisplayParentActivity implements View.OnClickListener {

    private int[] resultBackgrounds = new int[]{
            R.drawable.result_bg_cheer_big, R.drawable.result_bg_good_big, R.drawable.result_bg_insist_big
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.result_activity_recipe_exercise);
        AppPreferences session = AppPreferences.getInstance(appContext);

        // 重置不伤眼图标的状态
        BubbleConfig bubbleConfig = session.getBubbleConfig();
        bubbleConfig.setUnuseTrain(false);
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
        Button finishButton = (Button) findViewById(R.id.btn_finish);
        ImageView imageView = (ImageView) findViewById(R.id.img);
        Random random = new Random();
        // abs of nextInt() % 3 gives 0, 1 or 2; e.g. -8 % 3 = -2, which becomes index 2.
        imageView.setImageResource(resultBackgrounds[Math.abs(random.nextInt() % resultBackgrounds.length)]);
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
