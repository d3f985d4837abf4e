/*
 * Moves the questionnaire's focus to the question row the user taps. The old focused options and
 * title become spareLayout and titleText, and the tapped row's options and title become
 * optionsLayout and questionText. The old ones are then shrunk and hidden while the new ones are
 * enlarged and shown. The tapped view must be a row whose first child is a title row and whose
 * second child holds the options.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.healtheye.R;

class QuestionSelectListener implements View.OnClickListener {
	final ProgramTestActivity activity;

	QuestionSelectListener(ProgramTestActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		LinearLayout questionLayout = (LinearLayout)v;
		LinearLayout tempLayout = (LinearLayout)questionLayout.getChildAt(0);
		this.activity.spareLayout = this.activity.optionsLayout;
		this.activity.titleText = this.activity.questionText;
		this.activity.optionsLayout = ((LinearLayout)questionLayout.getChildAt(1));
		this.activity.questionText = ((TextView)tempLayout.getChildAt(0));

		if (!this.activity.titleText.equals(this.activity.questionText)) {
			this.activity.titleText.setTextColor(v.getResources().getColor(R.color.progrmtest_question));
			this.activity.titleText.setTextSize(16.0F);
		}
		if ((this.activity.answeredCount == 24) && (this.activity.optionsLayout == this.activity.choiceLayout)) {
			this.activity.selectedText.setTextSize(20.0F);
			this.activity.selectedText.setTextColor(Color.parseColor("#272d32"));
			this.activity.choiceLayout.setVisibility(View.VISIBLE);
		}
		// Tapping the row that already has focus leaves both layouts equal, so nothing is
		// collapsed or expanded.
		if (this.activity.spareLayout != this.activity.optionsLayout) {
			TextView optionTextView = (TextView)((LinearLayout)questionLayout.getChildAt(0)).getChildAt(0);
			optionTextView.setTextSize(20.0F);
			optionTextView.setTextColor(Color.parseColor("#272d32"));
			questionLayout.getChildAt(1).setVisibility(View.VISIBLE);
			this.activity.spareLayout.setVisibility(View.GONE);
			this.activity.titleText.setTextColor(v.getResources().getColor(R.color.progrmtest_question));
			this.activity.titleText.setTextSize(16.0F);
		}
	}
}
