package com.lorbevo.healtheye.recipe.activity.test;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Records the chosen letter, then opens the next unanswered question, or submits when all ten
 * are answered.
 */
class AnswerClickListener implements ExpandableListView.OnChildClickListener {
    private final EyeTestActivity activity;

    AnswerClickListener(EyeTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        activity.testInfo.setIsDone(groupPosition, childPosition);
        parent.collapseGroup(groupPosition);
        if (activity.testInfo.isAllDone()) {
            activity.onClick(v);
        } else {
            parent.expandGroup(activity.testInfo.getNext());
        }
        return true;
    }
}
