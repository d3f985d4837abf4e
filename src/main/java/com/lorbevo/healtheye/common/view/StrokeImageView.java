/*
 * Draws a ring on top of whatever the CircleImageView parent draws, centred in the square set by
 * the view's shorter side. The ring's width and color can be changed at runtime, and each setter
 * invalidates the view so the ring is redrawn.
 */
package com.lorbevo.healtheye.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lorbevo.android.utils.DimenUtils;

public class StrokeImageView extends CircleImageView
{

    private int strokeWidth;
    private int strokeColor;
    private Paint strokePaint;

    public StrokeImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPaint();
    }

    public StrokeImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public StrokeImageView(Context context)
    {
        super(context);
        initPaint();
    }

    private void initPaint()
    {
        // The default ring width is 4 dp converted to pixels.
        strokeWidth = (int) DimenUtils.dip2px(getContext(), 4);
        strokeColor = 0xFF5780C0;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setDither(true);
    }

    public void setStrokeWidth(int strokeWidth)
    {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int strokeColor)
    {
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.save();
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        float width = strokeWidth;
        strokePaint.setStrokeWidth(width);
        // Holds the shorter side, which serves as the ring's diameter.
        float radiu = Math.min(getWidth(), getHeight());
        width = strokeWidth;
        // The radius reduces to half the side minus half the stroke width, so the ring's outer
        // edge touches the bounds: side 200 and width 8 give radius 96, painting from 92 to 100.
        canvas.drawCircle(radiu / 2, radiu / 2, radiu / 2 - width * 2 + width + width / 2,
                strokePaint);
        canvas.restore();
    }
}
