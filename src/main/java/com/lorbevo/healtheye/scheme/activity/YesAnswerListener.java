/*
 * Records a "yes" answer in the eye test questionnaire, the counterpart of NoAnswerListener over
 * the same shared focus fields of the activity. A yes adds one to totalScore, and one to
 * symptomCount when this listener serves the symptom section. An already answered focused question
 * is switched to yes. Otherwise the question at childIndex in this listener's layout is answered
 * and the activity moves on to the next one.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.healtheye.R;

class YesAnswerListener implements View.OnClickListener {
	final ProgramTestActivity activity;
	private final LinearLayout layout;

	YesAnswerListener(ProgramTestActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	public void onClick(View v) {
		LinearLayout choiceLayout = (LinearLayout)this.activity.optionsLayout.getParent();
		LinearLayout optionsLayout = (LinearLayout)choiceLayout.getChildAt(0);

		// The current question was already answered: switch its answer to "yes"
		if ((optionsLayout.getChildAt(1).getClass().getName().endsWith("android.widget.TextView")) && (!((TextView)optionsLayout.getChildAt(1)).getText().toString().equals(""))) {
			TextView selectedTextView = (TextView)optionsLayout.getChildAt(1);
			if (selectedTextView.getText().toString().equals("否")) {
				if (this.layout.equals(this.activity.symptomLayout)) {
					this.activity.symptomCount = (1 + this.activity.symptomCount);
				}
				this.activity.totalScore = (1 + this.activity.totalScore);
			}
			selectedTextView.setText("是");
			selectedTextView.setTextColor(Color.parseColor("#4fc1c1"));
			this.activity.spareLayout = this.activity.optionsLayout;
			this.activity.titleText = this.activity.questionText;
			this.activity.titleText.setTextSize(16.0F);
			this.activity.titleText.setTextColor(v.getResources().getColor(R.color.progrmtest_question));

			this.activity.spareLayout.setVisibility(View.GONE);
			this.activity.questionText = this.activity.selectedText;
			this.activity.optionsLayout = this.activity.choiceLayout;
			// Once all 24 questions are answered, the pending choice area is restyled to its plain
			// look and hidden, and no scroll happens.
			if (this.activity.answeredCount == 24) {
				this.activity.selectedText.setTextSize(16.0F);
				this.activity.selectedText.setTextColor(v.getResources().getColor(R.color.progrmtest_question));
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
		LinearLayout targetLayout = (LinearLayout)this.layout.getChildAt(this.activity.childIndex);
		LinearLayout titleLayout = (LinearLayout)targetLayout.getChildAt(0);
		// The title row holds the question text at child 0 and the answer label at child 1. The
		// question's second child holds the answer buttons, which are hidden after answering.
		TextView selectedTextView = (TextView)titleLayout.getChildAt(1);
		LinearLayout choiceStateLayout = (LinearLayout)targetLayout.getChildAt(1);

		TextView titleTextView = (TextView)titleLayout.getChildAt(0);
		titleTextView.setTextSize(16.0F);
		titleTextView.setTextColor(v.getResources().getColor(R.color.progrmtest_question));

		selectedTextView.setText("是");
		selectedTextView.setTextSize(16.0F);
		selectedTextView.setVisibility(View.VISIBLE);
		selectedTextView.setTextColor(Color.parseColor("#4fc1c1"));

		if (this.layout.equals(this.activity.symptomLayout)) {
			this.activity.symptomCount = (1 + this.activity.symptomCount);
		}
		this.activity.totalScore = (1 + this.activity.totalScore);
		choiceStateLayout.setVisibility(View.GONE);

		// Questions occupy every second child, so the index jumps by two. After the 24th answer
		// the complete button gets its green background.
		this.activity.childIndex += 2;
		this.activity.answeredCount = (1 + this.activity.answeredCount);
		if (this.activity.answeredCount == 24) {
			this.activity.completeButton.setBackgroundResource(R.drawable.selector_btn_green);
		}
		this.activity.scrollToNextItem();
		this.activity.showNextItem(this.layout);
	}
}
