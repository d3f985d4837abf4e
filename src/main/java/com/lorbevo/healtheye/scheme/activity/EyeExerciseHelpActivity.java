/*
 * Shows the eye-exercise help layout and adds a text button labelled 吐槽 to the action bar, with 6
 * dp side padding and a 10 dp right margin; clicks go to an EyeExerciseFeedbackListener built with
 * this activity.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;

public class EyeExerciseHelpActivity extends CriBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_eyeexercise_help);
        setTitle("训练眼保健操帮助");
        TextView feedbackView = new TextView(mContext);
        feedbackView.setText("吐槽");
        feedbackView.setTextColor(getResources().getColorStateList(R.color.selector_white_text));
        feedbackView.setGravity(Gravity.CENTER);
        feedbackView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // WRAP_CONTENT width with MATCH_PARENT height lets the label fill the bar vertically,
        // while Gravity.CENTER keeps the text centred in it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int padding = (int) DimenUtils.dip2px(mContext, 6);
        feedbackView.setPadding(padding, 0, padding, 0);
        params.rightMargin = (int) DimenUtils.dip2px(mContext, 10);
        feedbackView.setLayoutParams(params);
        addActionBar(feedbackView);
        feedbackView.setOnClickListener(new EyeExerciseFeedbackListener(this));
    }
}
