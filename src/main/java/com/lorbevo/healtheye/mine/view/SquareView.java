/*
 * LinearLayout that sizes itself to a square cell one third of the screen width. Every constructor
 * computes the cell size once from the display metrics. onMeasure forces both width and height to
 * that size and shrinks a side only when the parent gives an AT_MOST limit.
 */
package com.lorbevo.healtheye.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 一个正方形View
 * 
 */
public class SquareView extends LinearLayout {

    public SquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        computeCellSize();
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        computeCellSize();
    }

    public SquareView(Context context) {
        super(context);
        computeCellSize();
    }

    private void computeCellSize() {
        // 屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;

        // 屏幕宽度减2后三等分
        cellSize = (w_screen - 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are chosen separately, so an AT_MOST limit on one side only, say 300
        // high with a 359 cell, gives a 359 by 300 box; children are then measured against exact
        // specs of the chosen size.
        int newWidth = chooseSize(cellSize, widthMeasureSpec);
        int newHeight = chooseSize(cellSize, heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(newWidth, newHeight);
    }

    // AT_MOST 时不超过父级给出的尺寸
    public int chooseSize(int paramSize, int childSize) {
        int result = paramSize;

        int mode = MeasureSpec.getMode(childSize);
        int size = MeasureSpec.getSize(childSize);

        // The parameter named childSize is a measure spec. EXACTLY and UNSPECIFIED keep the cell
        // size, while e.g. AT_MOST 200 with a 359 cell returns 200.
        if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(result, size);
        }

        return result;
    }

    private int cellSize;
}
