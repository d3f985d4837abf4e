/*
 * Draws a horizontal rounded progress track with a gradient fill, and optional text in a 70dp
 * column reserved on the right. setProgress and setProgressText store the value and call
 * postInvalidate, so they can be called from any thread. onDraw rebuilds the geometry from the
 * current size on every draw.
 */
package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lorbevo.android.utils.DimenUtils;

/**
 * 柱状进度条
 * 
 */
public class ColumnarProgress extends View {

	/** 渐变开始颜色 */
	private int startColor = 0xFF3A7FE8;
	/** 渐变结束颜色 */
	private int endColor = 0xFF69CDF8;
	/** 进度显示颜色 */
	private int textColor = 0xFF006AFF;
	/** 条型的高度 */
	private int barHeight;
	/** 文字大小 */
	private int textSize;
	/** 文字所有像素长度 */
	private int textWidth;
	/** 进度文字 */
	private String progressText;
	/**
	 * Shared by track, fill and text; the shader is reset before each part that must not use the
	 * gradient.
	 */
	private Paint paint;
	/** 当前进度 */
	private int progress = 50;

	public ColumnarProgress(Context context) {
		super(context);
		initPaint();
	}

	public ColumnarProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public ColumnarProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		barHeight = (int) DimenUtils.dip2px(getContext(), 16);
		textSize = (int) DimenUtils.dip2px(getContext(), 16);
		textWidth = (int) DimenUtils.dip2px(getContext(), 70);
	}

	/**
	 * The progress is read as a percent of the track length, which is the width minus the text
	 * column.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();

		// Example: w = 300 and textWidth = 70 give a 230px track; progress 50 fills 115px.
		float progressWidth = (w - textWidth) * progress / 100f;
		float cornerNum = barHeight / 2f;
		// 绘制图像
		canvas.save();
		// Shifting left by the corner radius pushes the left rounded cap out of view. Together
		// with the +cornerNum on the right, the track ends exactly at w - textWidth.
		canvas.translate(-cornerNum, (h - barHeight) / 2f);
		RectF rectF = new RectF();
		rectF.left = 0;
		rectF.top = 0;
		rectF.bottom = barHeight;
		rectF.right = w - textWidth + cornerNum;
		paint.setShader(null);
		paint.setColor(0xFFEBEFF4);
		canvas.drawRoundRect(rectF, cornerNum, cornerNum, paint);
		if (progress > 0) {
			// 绘制进度
			rectF.right = progressWidth + cornerNum;
			// The gradient spans only the filled length, so both colours always appear at its
			// ends, whatever the progress.
			LinearGradient backGradient = new LinearGradient(0, 0, progressWidth
					+ cornerNum, 0, startColor, endColor, Shader.TileMode.CLAMP);
			paint.setShader(backGradient);
			canvas.drawRoundRect(rectF, cornerNum, cornerNum, paint);
		}
		canvas.restore();
		// 绘制文字
		if (progressText != null) {
			paint.setShader(null);
			paint.setTextSize(textSize);
			paint.setColor(textColor);
			// The text starts half a bar height past the track's end.
			canvas.drawText(progressText, w - textWidth + cornerNum,
					(textSize + h) / 2f - textSize / 5.30f, paint);
		}

	}

	/**
	 * 获取进度
	 * 
	 * @return
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * 设置进度
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate lets progress be set from a background thread.
		postInvalidate();
	}

	public String getProgressText() {
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
		postInvalidate();
	}

}
