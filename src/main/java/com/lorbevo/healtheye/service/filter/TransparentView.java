/*
 * A full-view color overlay whose setColor picks start and end channel values by level and blends
 * between them by the persistent fraction. It then stores the ARGB result and invalidates, and
 * onDraw paints the overlay with that color.
 */
package com.lorbevo.healtheye.service.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

public class TransparentView extends View{

	/**
	 * Starts fully transparent, so nothing shows until setColor is called.
	 */
	private int color = Color.TRANSPARENT;

	public TransparentView(Context context) {
		super(context);
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // don't layout children
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawColorOverlay(canvas); 
	}
	
	private void drawColorOverlay(Canvas canvas) {
		// SRC writes the color and its alpha as they are, rather than blending with what is
		// already on the canvas.
		canvas.drawColor(color, PorterDuff.Mode.SRC);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims every touch delivered to this view.
		return true;
	}
	
	public void setColor(int level, float persistent) {

		float endGreen = 90f;
		float endRed;
		float startBlue;
		float startRed;

		// Any level other than 1 gets the same values as level 0.
		switch (level) {
		case 0:
			endGreen = 10f;
			endRed = 10f;
			startBlue = 60f;
			startRed = 200f;
			break;
		case 1:
			startRed = 180f;
			startBlue = 0f;
			endRed = 90f;
			break;
		default:
			endGreen = 10f;
			endRed = 10f;
			startBlue = 60f;
			startRed = 200f;
			break;
		}

		// Example: level 1, persistent 0.4 gives target 40 and ratio 0.5, so alpha 90, red 135,
		// green 135, blue 0; the cap at 80 limits alpha to 180.
		float target = 100f * persistent;
		if (target > 80f) {
			target = 80f;
		}

		// interpolate from the start color towards the end color as the level rises
		double ratio = target / 80f;
		this.color = Color.argb((int) ((target / 80f) * 180f),
				(int) (startRed + (endRed - startRed) * (target / 80f)),
				(int) ((endGreen - 180f) * ratio + 180f),
				(int) (ratio * -startBlue + startBlue));
		invalidate();
	}

}
