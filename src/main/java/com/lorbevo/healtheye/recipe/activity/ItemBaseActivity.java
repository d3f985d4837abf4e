/*
 * Provides a shared base screen for items shown as steps of a recipe. When the launching intent
 * carries isRecipe, it switches to the recipe item layout and reads this step's position and the
 * total amount. It then draws a segmented progress bar and wires up a pass button and a back
 * button. Subclasses put their content into itemContainer through addLayoutView or addItemView,
 * which do nothing until the recipe layout has set that container. Back asks for confirmation past
 * the first step, and any result from a child activity ends this step with RESULT_FINISH.
 */
package com.lorbevo.healtheye.recipe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayFragmentActivity;
import com.lorbevo.healtheye.base.view.CriAlertDialog;

/**
 * 项目基类
 */
public class ItemBaseActivity extends DisplayFragmentActivity {
    /**
     * Result code reported to the caller when the pass button is tapped, or when a child activity
     * returns in recipe mode.
     */
    public static final int RESULT_FINISH = 2;

    public RelativeLayout titleBar2;
    public RelativeLayout itemContainer;
    public CriAlertDialog.Builder exitDialog;

    /**
     * Index of this step counted from 0, checked against amount below; it is -1 when the intent
     * lacks the extra.
     */
    public int position;
    public int amount;
    public boolean isRecipe = false;
    public LinearLayout scheduleLayout;
    TextView passButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断是否属于配方的项目
        isRecipe = getIntent().getBooleanExtra("isRecipe", false);
        // Only the recipe path sets a content view here; otherwise the layout is left to the
        // superclass or subclass, and every view field stays null.
        if (isRecipe) {
            position = getIntent().getIntExtra("position", -1);
            amount = getIntent().getIntExtra("amount", -1);

            setContentView(R.layout.recipe_item_base);

            // initViews must run before buildScheduleBar, because the bar is drawn into
            // scheduleLayout, which initViews looks up.
            initViews();
            buildScheduleBar();
        }

    }

    private void initViews() {
        titleBar2 = (RelativeLayout) findViewById(R.id.item_title_bar);
        itemContainer = (RelativeLayout) findViewById(R.id.ll_item);
        scheduleLayout = (LinearLayout) findViewById(R.id.ll_schedule);
        passButton = (TextView) findViewById(R.id.btn_pass);
        // Hides pass on the last step. With amount 4, position 3 gives 3 >= 3, so the button is
        // hidden, while position 1 shows it. With both extras missing, -1 >= -2 also hides it.
        if (position >= amount - 1) {
            passButton.setVisibility(View.GONE);
        } else {
            passButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_FINISH);
                    finish();
                }
            });
        }
        findViewById(R.id.btn_item_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back button through the hardware-key path; the null event
                // is never read in the BACK branch.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        });
    }

    /**
     * 向表格体填充内容
     */
    public void addLayoutView(int layoutId) {
        // itemContainer is only set in recipe mode, so outside it this call does nothing.
        if (itemContainer != null) {
            View view = getLayoutInflater().inflate(layoutId, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Places the inflated content below the view with id include_toolbar inside the
            // container.
            params.addRule(RelativeLayout.BELOW, R.id.include_toolbar);
            itemContainer.addView(view, params);
        }
    }

    /**
     * 向表格体填充内容
     */
    public void addItemView(View view) {
        if (itemContainer != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            itemContainer.addView(view, params);
        }
    }

    private void buildScheduleBar() {
        if (scheduleLayout != null) {
            scheduleLayout.setVisibility(View.VISIBLE);
            // Draws one segment per step, each with zero width and weight 1 so all share the row
            // equally. Every segment except the last gets a 5dp right gap. Segments before
            // position, at position and after it get three different colours. For example, with
            // amount 3 and position 1, segment 0 gets the first colour, segment 1 the second and
            // segment 2 the third.
            for (int i = 0; i < amount; i++) {
                View item = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
                if (i != amount - 1) {
                    params.setMargins(0, 0, (int) DimenUtils.dip2px(context, 5.0F), 0);
                }
                if (i < position) {
                    item.setBackgroundColor(0xFF99BAC2);
                } else if (i == position) {
                    item.setBackgroundColor(0xFF7ACCDF);
                } else {
                    item.setBackgroundColor(0xFFE6E6E6);
                }
                scheduleLayout.addView(item, params);
            }
        }


    }

    private void showExitDialog() {
        // The negative button's listener is empty, so it only closes the dialog. The positive one
        // finishes without setting a result.
        CriAlertDialog.Builder builder = new CriAlertDialog.Builder(context)
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setMessage("\u662f\u5426\u9000\u51fa\u5f53\u524d\u914d\u65b9");

        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Past the first step, back opens the confirm dialog and result stays false. On
                // the first step it finishes at once and reports the key as handled.
                if (position > 0) {
                    showExitDialog();
                } else {
                    finish();
                    result = true;
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In recipe mode, any returning child, whatever its request or result code, closes this
        // step with RESULT_FINISH.
        if (isRecipe) {
            setResult(RESULT_FINISH);
            finish();
        }
    }

    @Override
    public void setTitleText(String title) {
        // The recipe layout has its own title view; outside recipe mode the superclass sets the
        // title.
        if (isRecipe) {
            TextView titleView = (TextView) findViewById(R.id.tv_item_title);
            titleView.setText(title);
        } else {
            super.setTitleText(title);
        }
    }

}
