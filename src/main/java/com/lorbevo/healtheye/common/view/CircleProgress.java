package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorbevo.android.utils.DimenUtils;

/**
 * 环形进度条，进度0~100，从顶部顺时针画
 */
public class CircleProgress extends View {

	private int backColor = 0xFFDDE6F0;
	private int progressColor = 0xFF3A7FE8;
	private int progress;
	private Paint paint;
	private RectF oval = new RectF();

	public CircleProgress(Context context) {
		super(context);
		initPaint();
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DimenUtils.dip2px(getContext(), 4));
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = paint.getStrokeWidth() / 2;
		oval.set(half, half, getWidth() - half, getHeight() - half);
		paint.setColor(backColor);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(progressColor);
		canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
	}
}
