/*
 * Draws a small rounded red badge over a TextView, placed just above and to the right of the end
 * of the text as it would sit if centered. setHintText stores the badge text and asks for a
 * redraw. onDraw then measures the badge text and the view's own text with a white paint set to
 * the view's text size. It moves the canvas to that anchor point and paints the shared
 * rounded-rectangle drawable and the badge text. A null hint draws nothing, an empty hint draws a
 * plain dot, and any other hint draws a pill sized to fit it.
 */
package com.lorbevo.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class HintTextView extends TextView {

	private int textHeight = 0;
	private ShapeDrawable hintBkgDrawable;
	private String strHintText;
	private Paint mTextPaint;

	private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
	
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#da404f");
	
	private int paddingLeft = 0;
	private int paddingRight = 0;
	private int paddingTop = 0;
	private int paddingButtom = 0;

	public HintTextView(Context context) {
		super(context);
		init();
	}

	public HintTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HintTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		hintBkgDrawable = getDefaultBackground();
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.WHITE);
		
		// These are the gaps between the badge text and the badge edge; left plus right (8dp) also
		// sets the size of the empty-hint dot.
		paddingLeft = paddingRight = dip2px(4);
		paddingTop = paddingButtom = dip2px(1);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (strHintText != null) {
			mTextPaint.setTextSize(getTextSize());
			Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();

			textHeight = (int) this.getTextSize();
			int hintWidth = getTextWidth(mTextPaint, strHintText);

			int textContentwidth = getTextWidth(mTextPaint, getText().toString());
			// For example, a width of 200px and text of 60px put the left edge at 130px minus 6dp,
			// so the badge starts just inside the right end of centered text.
			int hint_top = (getHeight() - textHeight) / 2 - dip2px(6);
			int hint_left = (getWidth() + textContentwidth) / 2 - dip2px(6);

			int scrollX = getScrollX();
			int scrollY = getScrollY();
			canvas.save();
			// Adding the scroll offset keeps the badge fixed on screen even when the text content
			// is scrolled, and save/restore undoes the move for later drawing.
			canvas.translate(hint_left + scrollX, hint_top + scrollY);

			// The empty-hint dot is an 8dp square shifted 6dp right, and with an 8dp corner radius
			// it draws as a circle.
			if (!strHintText.equals("")) {
				hintBkgDrawable.setBounds(0, 0, hintWidth + paddingLeft + paddingRight, textHeight + paddingTop + paddingButtom);
				hintBkgDrawable.draw(canvas);
				canvas.drawText(strHintText, paddingLeft, paddingTop - fontMetrics.ascent, mTextPaint);
			} else {
				//如果提示文本为空，则显示默认红点
				hintBkgDrawable.setBounds(dip2px(6), 0, dip2px(6) + paddingLeft + paddingRight, paddingLeft + paddingRight);
				hintBkgDrawable.draw(canvas);
			}

			canvas.restore();
		}
	}

	/**
	 * Each character width is rounded up before summing, e.g. 5.2 and 5.2 give 12, so the pill is
	 * never narrower than the text. A null or empty string gives 0, and the passed paint's text
	 * size is changed as a side effect.
	 */
	private int getTextWidth(Paint paint, String str) {
		int iRet = 0;
		paint.setTextSize(getTextSize());
		if (str != null && str.length() > 0) {
			float[] widths = new float[str.length()];
			paint.getTextWidths(str, widths);

			int nStrLen = str.length();
			for (int j = 0; j < nStrLen; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}

		return iRet;
	}

	public String getHintText() {
		return strHintText;
	}

	public void setHintText(String text) {
		strHintText = text;
		postInvalidate();
	}

	private int dip2px(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getContext().getResources().getDisplayMetrics());
	}

	private ShapeDrawable getDefaultBackground() {
		final float radius = dip2px(DEFAULT_CORNER_RADIUS_DIP);
		final float[] radii = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
		RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
		ShapeDrawable defaultBackground = new ShapeDrawable(roundRectShape);
		defaultBackground.getPaint().setColor(DEFAULT_BADGE_COLOR);
		return defaultBackground;
	}
}
