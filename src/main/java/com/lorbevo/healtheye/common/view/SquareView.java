/*
 * Sizes itself as a square whose side is half of the screen width less 38dp, so that two squares
 * plus 38dp span the screen. E.g. a 1080px screen at density 3: (1080 - 114)/2 = 483px.
 */
package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorbevo.android.utils.DimenUtils;

/**
 * 自适应方形View
 */
public class SquareView extends LinearLayout {

    private int side;
    public SquareView(Context context) {
        super(context);
        computeSide();
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        computeSide();
    }

    public SquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        computeSide();
    }

    private void computeSide(){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth  = dm.widthPixels;        //屏幕宽度
        side = (int) ((screenWidth - DimenUtils.dip2px(getContext(), 38))/2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout first measures the children against the parent's original specs, and the
        // view's own size is then overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = resolveMeasuredSize(side, widthMeasureSpec);
        int heightSize = resolveMeasuredSize(side, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    public int resolveMeasuredSize(int defaultSize, int measureSpec){
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Under AT_MOST the side shrinks to the limit; EXACTLY and UNSPECIFIED both return the
        // side unchanged. Each dimension is resolved on its own, so a width limit of 400 with an
        // unspecified height gives 400×483, no longer square.
        if (specMode == MeasureSpec.AT_MOST){
            result = Math.min(defaultSize, specSize);
        }else{
            result = defaultSize;
        }
        return result;
    }
}
