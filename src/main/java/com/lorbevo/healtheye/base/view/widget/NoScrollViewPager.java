package com.lorbevo.healtheye.base.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off with setCanTouch(false); pages can still be set in
 * code.
 */
public class NoScrollViewPager extends ViewPager {
	private boolean canTouch = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canTouch && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canTouch && super.onTouchEvent(ev);
	}
}
