package com.lorbevo.healtheye.recipe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tumbling E of the vision chart. Its stroke subtends 1 arc minute for the given acuity at the
 * given distance (factor x 1 m), so the whole E is 5 strokes high.
 */
public class SightView extends View {
    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_DOWN = 1;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_RIGHT = 3;

    private int direction = DIRECTION_RIGHT;
    private float degree = 1.0f;
    private float distance = 1.0f;
    private Paint paint = new Paint();

    public SightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF000000);
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    public void setDistance(float distance) {
        this.distance = distance;
        invalidate();
    }

    /** Height of the E in pixels: 5 arc minutes (1.4544 mm at 1 m) divided by the acuity. */
    public float getLetterSize() {
        return distance * 1.4544f / degree * getResources().getDisplayMetrics().ydpi / 25.4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = getLetterSize();
        float bar = size / 5;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        int[] angles = {270, 90, 180, 0};
        canvas.save();
        // drawn opening to the right, then turned to the direction
        canvas.rotate(angles[direction], getWidth() / 2f, getHeight() / 2f);
        canvas.drawRect(left, top, left + bar, top + size, paint);
        for (int i = 0; i < 3; i++) {
            canvas.drawRect(left, top + 2 * i * bar, left + size, top + (2 * i + 1) * bar, paint);
        }
        canvas.restore();
    }
}
