/*
 * Forces its size to the full screen width and a height of one quarter of that width, giving one
 * row of four square cells. After drawing its children it draws three divider lines between the
 * columns; e.g. on a 1080px screen the cells are 270px and the lines fall at 270, 540 and 810.
 */
package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorbevo.healtheye.R;

public class SharePanelView extends LinearLayout {

    private int columnCount = 4;
    private int screenWidth;
    private int cellHeight;

    public SharePanelView(Context context) {
        super(context);
        initSize();
    }

    public SharePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    public SharePanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSize();
    }

    private void initSize(){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth  = dm.widthPixels;        //屏幕宽度
        // Width divided by columnCount, so each cell is as tall as it is wide.
        cellHeight = (int) (screenWidth / (float)columnCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs; children are laid out against the fixed exact size.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        );
        setMeasuredDimension(screenWidth, cellHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getResources().getColor(R.color.default_divide_line1));
        // Starts at 1 so that only inner boundaries get a line; the paint's default zero stroke
        // width gives hairlines.
        for(int i = 1; i < columnCount; i++){
            canvas.drawLine(i * cellHeight - 0.5f, 0, i * cellHeight + 0.5f, getHeight(), paint);
        }
    }
}
