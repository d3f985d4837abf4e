/*
 * Circle image view that draws a ring over the image after CircleImageView has drawn it. The ring
 * width starts as dip2px(2) and the color as a fixed value, and both can be changed at runtime.
 * Each setter invalidates, so the next onDraw repaints with the new values.
 */
package com.lorbevo.healtheye.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lorbevo.android.utils.DimenUtils;

/**
 * 带有描边的圆形ImageView.<br/>
 */
public class StrokeImageView extends CircleImageView {
    
    /** 描边画笔 */
    private Paint strokePaint;
    /** 描边宽度 */
    private int strokeWidth;
    /** 描边色 */
    private int strokeColor;

    public StrokeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initPaint();
    }

    public StrokeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initPaint();
    }

    public StrokeImageView(Context context) {
        super(context);
        
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        strokeWidth = (int)DimenUtils.dip2px(getContext(), 2.0f);
        strokeColor = 0xFF91DFE4;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setDither(true);
    }
    
    /**
     * 设置描边宽度
     * @param strokeWidth 描边宽度
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        
        invalidate();
    }
    
    /**
     * 设置描边色
     * @param strokeColor 描边色
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        
        invalidate();
    }
    
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        canvas.save();
        
        // Paint settings are reapplied on every draw, so the setters take effect without
        // rebuilding the paint.
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // The ring is centered in a square of the shorter side at the top-left, so in a non-square
        // view it is off-center along the longer axis.
        float min = Math.min(getWidth(), getHeight());
        // The radius reduces to min/2 - strokeWidth/2. For a 100 px view with a 4 px stroke, 50 -
        // 8 + 4 + 2 = 48, so the stroke's outer edge reaches exactly 50 and stays inside the
        // bounds.
        canvas.drawCircle(min / 2, min / 2, min / 2 - strokeWidth * 2 + strokeWidth + strokeWidth / 2f, strokePaint);
        
        canvas.restore();
    }
}
