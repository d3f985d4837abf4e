package com.lorbevo.android.view.refreshList;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header of a pull-to-refresh view: a state text and the last-updated label. Hidden, its texts
 * are GONE and its padding 0, so it takes no height (a list lays out even a GONE header).
 */
public class LoadingLayout extends LinearLayout {

    private final TextView stateText;
    private final TextView updatedText;
    private final int padding;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        stateText = new TextView(context);
        updatedText = new TextView(context);
        addView(stateText);
        addView(updatedText);
        show(null);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        updatedText.setText(label);
    }

    /**
     * Shows the header with the given state text, or hides it for null.
     */
    void show(CharSequence state) {
        stateText.setText(state);
        int visibility = state == null ? View.GONE : View.VISIBLE;
        stateText.setVisibility(visibility);
        updatedText.setVisibility(visibility);
        setPadding(0, state == null ? 0 : padding, 0, state == null ? 0 : padding);
    }
}
