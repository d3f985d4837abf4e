/*
 * Records a "no" answer in the eye test questionnaire. It moves the activity's shared focus fields
 * (optionsLayout, questionText, spareLayout, titleText, choiceLayout, selectedText), which
 * QuestionSelectListener and YesAnswerListener also move. If the focused question already shows an
 * answer, only that answer changes and focus returns to the pending question. Otherwise the
 * question at childIndex in this listener's layout is answered and counted, and the activity moves
 * on to the next one.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.healtheye.R;

class NoAnswerListener implements View.OnClickListener {
	final ProgramTestActivity activity;
	private final LinearLayout layout;

	NoAnswerListener(ProgramTestActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	public void onClick(View v) {
		LinearLayout choiceLayout = (LinearLayout)this.activity.optionsLayout.getParent();
		LinearLayout optionsLayout = (LinearLayout)choiceLayout.getChildAt(0);

		// The current question was already answered: switch its answer to "no"
		if ((optionsLayout.getChildAt(1).getClass().getName().endsWith("android.widget.TextView")) && (!((TextView)optionsLayout.getChildAt(1)).getText().toString().equals(""))) {
			TextView selectedTextView = (TextView)optionsLayout.getChildAt(1);
			// A "no" adds nothing to the score, so only a switch away from "是" (yes) takes the
			// point back, along with the symptom count in the symptom section. For example, yes
			// then no leaves totalScore where it started.
			if (selectedTextView.getText().toString().equals("是")) {
				this.activity.totalScore = (-1 + this.activity.totalScore);
				if (this.layout.equals(this.activity.symptomLayout)) {
					this.activity.symptomCount = (-1 + this.activity.symptomCount);
				}
			}
			selectedTextView.setText("否");
			selectedTextView.setTextColor(Color.parseColor("#1a496a"));
			this.activity.spareLayout = this.activity.optionsLayout;
			
			this.activity.spareLayout.setVisibility(View.GONE);
			this.activity.titleText = this.activity.questionText;
			this.activity.titleText.setTextSize(16.0F);
			this.activity.titleText.setTextColor(v.getResources().getColor(R.color.progrmtest_question));
			this.activity.optionsLayout = this.activity.choiceLayout;
			this.activity.questionText = this.activity.selectedText;
			// With all 24 answered there is no pending question, so the choice area stays hidden
			// and no scroll happens.
			if (this.activity.answeredCount == 24) {
				this.activity.choiceLayout.setVisibility(View.GONE);
			}
			else {
				this.activity.selectedText.setTextSize(20.0F);
				this.activity.selectedText.setTextColor(Color.parseColor("#272d32"));
				this.activity.choiceLayout.setVisibility(View.VISIBLE);
			}
			if (this.activity.answeredCount != 24) {
				this.activity.scrollView.scrollTo(0, this.activity.scrollOffset);
			}
			return;
		}

		LinearLayout questionLayout = (LinearLayout)this.layout.getChildAt(this.activity.childIndex);
		LinearLayout titleLayout = (LinearLayout)questionLayout.getChildAt(0);

		TextView titleTextView = (TextView)titleLayout.getChildAt(0);
		titleTextView.setTextSize(16.0F);
		titleTextView.setTextColor(v.getResources().getColor(R.color.progrmtest_question));

		TextView selectedTextView = (TextView)titleLayout.getChildAt(1);
		LinearLayout stateLayout = (LinearLayout)questionLayout.getChildAt(1);
		selectedTextView.setText("否");
		selectedTextView.setTextSize(16.0F);
		selectedTextView.setVisibility(View.VISIBLE);
		selectedTextView.setTextColor(Color.parseColor("#1a496a"));
		stateLayout.setVisibility(View.GONE);
		this.activity.answeredCount = (1 + this.activity.answeredCount);
		if (this.activity.answeredCount == 24) {
			this.activity.completeButton.setBackgroundResource(R.drawable.selector_btn_green);
		}
		// Questions sit at every second child of the layout, so the index steps by two.
		this.activity.childIndex += 2;
		this.activity.scrollToNextItem();
		this.activity.showNextItem(this.layout);
	}
}
