/*
 * Shows the blink-exercise help layout and adds a text button, built in code, to the action bar.
 * The button has a white text-colour selector, 16dp centred text, 6dp side padding and a 10dp
 * right margin, and its taps go to a FeedbackClickListener.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;

public class BlinkExerciseHelpActivity extends CriBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_blink_help);
		setTitle("眨眼训练帮助");
		
		TextView feedback = new TextView(mContext);
		feedback.setText("吐槽");
		// A colour state list lets the text colour follow the view's state, such as pressed.
		feedback.setTextColor(getResources().getColorStateList(R.color.selector_white_text));
		feedback.setGravity(Gravity.CENTER);
		feedback.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		
		// Wrap-content width keeps the button as wide as its text, and match-parent height fills
		// the bar's height.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		int padding = (int) DimenUtils.dip2px(mContext, 6);
		feedback.setPadding(padding, 0, padding, 0);
		layoutParams.rightMargin = (int) DimenUtils.dip2px(mContext, 10);
		
		feedback.setLayoutParams(layoutParams);
		addActionBar(feedback);
		
		feedback.setOnClickListener(new FeedbackClickListener(this));
		
	}
}
