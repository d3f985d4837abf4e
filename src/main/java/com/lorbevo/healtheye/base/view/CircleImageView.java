/*
 * Builds the mask for its MaskImageView parent: a bitmap the size of the view containing a filled
 * oval that touches all four edges. The oval is a circle only when the view is square.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends MaskImageView {
    private Paint paint;

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleImageView(Context context) {
        super(context);
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }


    /**
     * Needs a laid-out view, because Bitmap.createBitmap throws for a zero width or height. The
     * paint keeps its default opaque black, so the oval is opaque and the corners outside it stay
     * transparent.
     */
    @Override
    public Bitmap createMask() {
        int width = getWidth();
        int height = getHeight();
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);

        //绘制圆形遮罩
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawOval(rectF, paint);

        return mask;
    }

}
