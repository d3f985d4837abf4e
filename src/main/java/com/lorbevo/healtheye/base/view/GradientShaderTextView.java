/*
 * TextView that sweeps a narrow light band across its text. The first nonzero size builds a
 * horizontal LinearGradient on the text paint. Each onDraw then shifts the gradient right by step
 * pixels and schedules another draw 100 ms later, returning to the start after it passes the text
 * width.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 具有水波动画效果的TextView.
 */
public class GradientShaderTextView extends TextView {
	private Matrix matrix;
	private Paint paint;
	private LinearGradient shader;
	private int textWidth = 0;
	private int offset = 0;
	/** 是否执行动画 */
	private boolean animating = true;
	/** 移动步长 */
	private int step = 15;

	public GradientShaderTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public GradientShaderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GradientShaderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GradientShaderTextView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Built once: textWidth stays nonzero afterward, so later size changes keep the first
		// gradient.
		if (textWidth == 0) {
			textWidth = getMeasuredWidth();
			if (textWidth > 0) {
				paint = getPaint();
				String text = getText().toString();
				int mGradientWidth = textWidth;
				if (text.length() > 0) {
					// The band is twice the view width divided by the character count, roughly two
					// characters wide; a 200 px view with 10 characters gives a 40 px band.
					mGradientWidth = textWidth * 2 / text.length();
				}

				int color1 = 0xFFCADCEC;
				int color2 = 0xFFFFFFFF;

				// The band starts just left of the text, from -width to 0; CLAMP extends color1
				// beyond both ends, so only the moving middle shows white.
				shader = new LinearGradient(-mGradientWidth, 0, 0, 0, new int[] { color1, color2, color1 }, new float[] { 0,
						0.5f, 1 }, Shader.TileMode.CLAMP);
				paint.setShader(shader);
				matrix = new Matrix();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (animating && matrix != null) {
			String text = getText().toString();
			float mTextWidth = getPaint().measureText(text);

			offset += step;
			// The offset runs 15, 30, and so on, and resets to 0 once it passes the measured text
			// width.
			if (offset > mTextWidth + 1 || offset < 1) {
				offset = 0;
			}

			matrix.setTranslate(offset, 0);
			shader.setLocalMatrix(matrix);

			postInvalidateDelayed(100);
		}
	}

}
