/*
 * Full-area tinted overlay: setColor derives an ARGB colour from a preset and an offset, and
 * onDraw paints that colour over the whole canvas. Every touch is consumed, so views beneath it
 * get none.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

public class TransparentView extends View {
	private int color = 0;
	
	public TransparentView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
	}
	
	private void drawBackground(Canvas canvas) {
	    // SRC mode replaces the pixels, alpha included, instead of blending over what was already
	    // drawn.
	    canvas.drawColor(color, PorterDuff.Mode.SRC);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void setColor(int widowId, float offsetXY) {
		float redStart;
		float redEnd;
		float greenEnd = 90;
		float blueStart;
		
		// Two ids pick their own presets; any other id uses the same values as the first.
		switch (widowId) {
		case 3414802:
			greenEnd = 10;
			redEnd = 10;
			blueStart = 60;
			redStart = 200;
			break;
			
		case 16034849:
			redStart = 180;
			blueStart = 0;
			redEnd = 90;
			break;
			
		default:
			greenEnd = 10;
			redEnd = 10;
			blueStart = 60;
			redStart = 200;
			break;
		}
		
		float alphaEnd = 180;
		float greenStart = 180;
		float blueEnd = 0;
		
		float orgOffset = 80;
		// the offset arrives as a fraction and is scaled to the 0..80 range
		offsetXY = offsetXY * orgOffset;
		if (offsetXY > 80) {
			offsetXY = 80;
		}
		// Traced through the default preset: offset 0.5 scales to 40 and a ratio of 0.5, giving
		// alpha 90, red 105, green 95 and blue 30.
		double ratio = offsetXY / orgOffset;
		
		float a = (offsetXY / orgOffset) * alphaEnd ; 
		
		color = Color.argb((int)a,
				(int)(redStart + (redEnd - redStart) * ((float) offsetXY / orgOffset)),
				(int)((greenEnd - greenStart) * ratio + greenStart),
				(int)(ratio * (blueEnd - blueStart) + blueStart)
				);
		invalidate();
	}

}
