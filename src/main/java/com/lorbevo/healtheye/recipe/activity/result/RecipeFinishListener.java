package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Intent;
import android.view.View;

import com.lorbevo.healtheye.recipe.activity.RecipeTaskActivity;

/** "完成" closes a plan's result; "加入任务" opens the join page for this recipe. */
class RecipeFinishListener implements View.OnClickListener {
    private final RecipeResultActivity activity;

    RecipeFinishListener(RecipeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.marked) {
            activity.finish();
        } else {
            Intent intent = new Intent(activity, RecipeTaskActivity.class);
            intent.putExtra("key", activity.itemKey);
            activity.startActivityForResult(intent, 0);
        }
    }
}
