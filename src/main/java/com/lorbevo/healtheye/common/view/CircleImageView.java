/*
 * Supplies a mask bitmap, as MaskImageView's createMaskBitmap, that is a filled oval the size of
 * the view; a square view gives a circle.
 */
package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形的图片控件
 * 
 */
public class CircleImageView extends MaskImageView {

	public CircleImageView(Context context) {
		super(context);
		initPaint();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private Paint paint;

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	/**
	 * Needs nonzero width and height, since Bitmap.createBitmap throws for zero, so it must run
	 * after layout. The paint's default colour is opaque, so only pixels inside the oval are
	 * opaque.
	 */
	@Override
	public Bitmap createMaskBitmap() {
		Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		// 绘制一个填满控件的实心椭圆作为遮罩
		Canvas canvas = new Canvas(bm);
		paint.setStyle(Paint.Style.FILL);
		float w = getWidth();
		float h = getHeight();
		RectF rectF = new RectF(0, 0, w, h);
		canvas.drawOval(rectF, paint);

		return bm;
	}

}
