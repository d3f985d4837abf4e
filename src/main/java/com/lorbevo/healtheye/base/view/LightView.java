/*
 * LinearLayout whose controls are inflated from a layout only when inflateControls is called, not
 * at construction. Its layout places children like KeyGuardView does: each child goes right after
 * the previous one, and a new row starts at x = 0 when a child would pass the measured width.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorbevo.healtheye.R;

public class LightView extends LinearLayout {
    public LightView(Context context) {
        super(context);
    }

    public LightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflateControls() {
        // inflate attaches to this view, so each call appends another copy of the layout's views.
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_control, this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        int autualWidth = this.getMeasuredWidth();

        int curLeft = 0;
        int curTop = 0;
        View tempView;
        for (int i = 0; i < childCount; ++i) {
            tempView = this.getChildAt(i);
            // Children are made visible on every layout pass.
            tempView.setVisibility(View.VISIBLE);
            int tempWidth = tempView.getMeasuredWidth();
            int tempHeight = tempView.getMeasuredHeight();
            // Example: at width 300, children 120 wide go at x = 0 and 120; the third (240 + 120 >
            // 300) wraps to x = 0 and moves down by its own height.
            if (curLeft + tempWidth > autualWidth) {
                curLeft = 0;
                curTop += tempHeight;
            }
            tempView.layout(curLeft, curTop, curLeft + tempWidth, curTop + tempHeight);
            curLeft += tempWidth;
        }
    }
}
