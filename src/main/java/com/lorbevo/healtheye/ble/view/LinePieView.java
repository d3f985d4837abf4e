/*
 * Draws a two-slice pie of tired versus healthy time on a white disc, each slice with a white
 * leader line and a two-line label. setTimes stores both durations, rebuilds the labels and
 * invalidates. onDraw recomputes every position from the current size on each pass, so all
 * geometry lives in drawPie and the pointOnCircle helper.
 */
package com.lorbevo.healtheye.ble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lorbevo.android.utils.DimenUtils;

public class LinePieView extends View {
    private float tiredTime = 60;//疲劳时间
    private float healthTime = 30;//健康时间
    private float centerX;
    private float centerY;
    private float radius;
    private int viewWidth;
    private int viewHeight;
    private String tiredLabel = "123\n13131";
    private String healthLabel = "3412414\n131313";


    public LinePieView(Context context) {
        this(context, null);
    }

    public LinePieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePieView(Context context, AttributeSet attrs, int decStyleAttr) {
        super(context, attrs, decStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPie(canvas);
    }

    private void drawPie(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        centerX = viewWidth/2;
        centerY = viewHeight/2;
        radius = DimenUtils.dip2px(getContext(), 70);

        RectF rectOfPie = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        RectF rectF1 = new RectF(centerX - radius - 10, centerY - radius - 10, centerX + radius + 10, centerY + radius + 10);
        // Slice angles are in degrees, rounded to two decimals; the defaults 60 and 30 give 240
        // and 120. If both times are 0, the division yields NaN and Math.round turns it into 0, so
        // both slices have zero sweep and the lines and labels below are skipped.
        float tiredRate = Math.round(tiredTime/(tiredTime+healthTime)*360 * 100) / 100f;
        float healthRate = Math.round(healthTime/(tiredTime+healthTime)*360 * 100) / 100f;

        Paint pathPaint = new Paint();
        Paint piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setFilterBitmap(true);
        piePaint.setColor(Color.WHITE);
        // The disc is 10 px wider than the pie, leaving a white ring; the tired slice then starts
        // at 0 degrees, the 3 o'clock position, and the health slice follows clockwise.
        canvas.drawArc(rectF1, 0, 360, true, piePaint);
        piePaint.setColor(0xffe7ea87);
        canvas.drawArc(rectOfPie, 0, tiredRate, true, piePaint);
        piePaint.setColor(0xff14adab);
        canvas.drawArc(rectOfPie, tiredRate, healthRate, true, piePaint);

        int line1Width = (int)DimenUtils.dip2px(getContext(), 16);
        int line1Height = (int)DimenUtils.dip2px(getContext(), 16);
        int line2Width = (int)DimenUtils.dip2px(getContext(), 16);

        int startX1, startY1, startX2, startY2;
        // A tired slice of at most 90 degrees anchors its line at the slice's mid angle; wider
        // slices anchor at 90 degrees, the bottom of the circle, lifted 20 px.
        if (tiredRate <= 90) {
            startX1 = (int) pointOnCircle(tiredRate/2, 0);
            startY1 = (int) pointOnCircle(tiredRate/2, 1);
            startX1 = startX1*19/20;
            startY1 = startY1*19/20;
        }else {
            startX1 = (int) pointOnCircle(90, 0);
            startY1 = (int) pointOnCircle(90, 1)-20;
        }
        // The health slice ends at 360, so 360 - healthRate/2 is its mid angle, e.g. 360 - 60 =
        // 300 for the defaults; above 180 degrees the anchor moves to 20 px inside the circle's
        // left edge.
        if (healthRate <= 180) {
            startX2 = (int) pointOnCircle((360-healthRate/2), 0);
            startY2 = (int) pointOnCircle((360-healthRate/2), 1);
            startX2 = startX2*19/20;
            startY2 = startY2*21/20;
        }else {
            startX2 = (int)(centerX - radius) + 20;
            startY2 = (int)centerY ;
        }
        piePaint.setColor(Color.WHITE);
        piePaint.setStrokeWidth(3);

        if (tiredRate != 0f) {
            canvas.drawLine(startX1, startY1, startX1+line1Width, startY1+line1Height, piePaint);
            canvas.drawLine(startX1+line1Width, startY1+line1Height, startX1+line1Width+line2Width, startY1+line1Height, piePaint);
        }
        // startTextY1 is passed to translate as the x offset and startTextX1 as the y offset,
        // placing the label 10 px right of the line's end and 40 px above it.
        int startTextY1 = startX1+line1Width+line2Width+10;
        int startTextX1 = startY1+line1Height-40;

        int startTextY2;
        int startTextX2;
        if (healthRate <= 180) {
            if (healthRate != 0f) {
                canvas.drawLine(startX2, startY2, startX2+line1Width, startY2-line1Height, piePaint);
                canvas.drawLine(startX2+line1Width, startY2-line1Height, startX2+line1Width+line2Width, startY2-line1Height, piePaint);
            }
            startTextY2 = startX2+line1Width+line2Width+10;
            startTextX2 = startY2-line1Height-20;
        } else {
            // Here the line runs up and to the left, and the label starts 140 px further left than
            // the line's end, so it sits beside it.
            canvas.drawLine(startX2, startY2, startX2-line1Width, startY2-line1Height, piePaint);
            canvas.drawLine(startX2-line1Width, startY2-line1Height, startX2-line1Width-line2Width, startY2-line1Height, piePaint);
            startTextY2 = startX2-line1Width-line2Width-140;
            startTextX2 = startY2-line1Height-20;
        }

        TextPaint tp = new TextPaint(piePaint);
        tp.setColor(Color.WHITE);
        tp.setStrokeWidth(3);
        tp.setTextSize(30);
        if (tiredRate != 0f) {
            // Labels wrap at 300 px with 30 px text; the newline in each label gives the two
            // lines.
            StaticLayout layout = new StaticLayout(tiredLabel, tp, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            canvas.translate(startTextY1, startTextX1);
            layout.draw(canvas);
            canvas.restore();
        }
        if (healthRate != 0f) {
            StaticLayout layout2 = new StaticLayout(healthLabel, tp, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            canvas.translate(startTextY2, startTextX2);
            layout2.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Returns the x coordinate when x is 0 and the y coordinate otherwise; because y points down,
     * growing angles move clockwise, matching drawArc.
     */
    private double pointOnCircle(double degree, int x) {
        if (x == 0) {
            return centerX + radius*Math.cos(Math.PI*degree/180);
        }else {
            return centerY + radius*Math.sin(Math.PI*degree/180);
        }
    }

    public void setTimes(float tiredTime, float healthTime) {
        this.tiredTime = tiredTime;
        this.healthTime = healthTime;
        // Floats print with a decimal point, so setTimes(60, 30) yields labels ending in 60.0 and
        // 30.0 before the minute unit.
        tiredLabel = "疲劳时间\n" + tiredTime + "分钟";
        healthLabel = "健康时间\n" + healthTime + "分钟";
        invalidate();
    }
}
