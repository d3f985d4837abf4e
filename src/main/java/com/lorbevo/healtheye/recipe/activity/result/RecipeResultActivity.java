/*
 * Shows a recipe result whose button label and tips depend on the "isMark" extra. Button clicks go
 * to RecipeFinishListener, and any activity result that comes back makes this screen return
 * RESULT_FINISH and close. The tips text is chosen by itemKey, a field inherited from
 * ResultBaseActivity.
 */
package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.healtheye.R;

public class RecipeResultActivity extends ResultBaseActivity {

    /**
     * Value 1, the code on which the sibling result screens close in their onActivityResult.
     */
    private static final int RESULT_FINISH = 1;

    private ImageView resultImage;
    private TextView tipsView;
    private Button finishButton;
    boolean marked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.result_activity_recipe);

        marked = getIntent().getBooleanExtra("isMark", false);

        initViews();
        // showTips needs tipsView, so it runs after initViews; itemKey must already be non-null,
        // because showTips calls equals on it.
        showTips();
    }

    private void initViews() {
        resultImage = (ImageView) findViewById(R.id.img_recipe_result);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        finishButton = (Button) findViewById(R.id.btn_finish);

        // A marked item hides the tips and shows a completion label; otherwise the button offers
        // to add the task.
        if (marked) {
            finishButton.setText("完成");
            tipsView.setVisibility(View.GONE);
        } else {
            finishButton.setText("加入任务");
        }
        finishButton.setOnClickListener(new RecipeFinishListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reports RESULT_FINISH for every returned result, whatever resultCode or data it held.
        setResult(RESULT_FINISH);
        finish();
    }


    private void showTips() {

        // Only these four item keys have tips; any other key keeps the layout's tips text.
        if (itemKey.equals("nv1kxq2trglmvma0")) {
            tipsView.setText("1 避免长时间连续用眼哦！\n2 多打球可锻炼眼睛肌肉。");
        } else if (itemKey.equals("cjs0jfjbzauca3bc")) {
            tipsView.setText("1  开启蓝光护眼，保护眼睛！\n2  看屏幕每20分钟休息20秒。");
        } else if (itemKey.equals("eba1nac5fm6cdj99")) {
            tipsView.setText("1、用眼时光线不宜过亮或过暗。\n2、用眼45分钟后休息一次。");
        } else if (itemKey.equals("92umb6muv63z2pmy")) {
            tipsView.setText("1   每天保证7小时睡眠哦！\n2   可以多泡泡枸杞茶喝~");
        }
    }


}
