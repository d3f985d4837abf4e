/*
 * Builds a floating owl overlay: it inflates the owl layout and prepares system-alert window
 * parameters for a 60dp square placed at the right edge with a y offset of -150dp. show adds the
 * view to the WindowManager and hide removes it, both guarded by the attached flag. Touches on the
 * owl image go to FloatingWindowTouchListener, which receives this view.
 */
package com.lorbevo.healtheye.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.utils.OwlUtils;

public class FloatingWindowView extends LinearLayout{
	
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	/**
	 * True while the view is added to the WindowManager. It keeps show from adding the view twice
	 * and hide from removing a view that is not attached.
	 */
	boolean attached;
	private ImageView logoView;
	/**
	 * Screen width in pixels, read once in init; it is not refreshed after rotation.
	 */
	private float screenWidth;
	/**
	 * Platform touch slop in pixels, read once at construction and package-private so same-package
	 * code can use it.
	 */
	int touchSlop;
	

	public FloatingWindowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	

	public FloatingWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	

	public FloatingWindowView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setClipChildren(false);
		LayoutInflater.from(getContext()).inflate(R.layout.layout_floating_window, this);
		logoView = (ImageView) findViewById(R.id.img_owl);
		OwlUtils.setOwlWindowImage(getContext(), logoView);
		
		windowManager = (android.view.WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics display = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(display);
		screenWidth = display.widthPixels;
		
		layoutParams = new WindowManager.LayoutParams();  
		// A system-alert window draws above other apps and needs the overlay permission.
		// FLAG_NOT_TOUCH_MODAL passes touches outside the owl to windows behind it, and
		// FLAG_NOT_FOCUSABLE leaves key input with the app below.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;  
		layoutParams.format = PixelFormat.RGBA_8888;  
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  
		layoutParams.width = (int)DimenUtils.dip2px(getContext(), 60);
		layoutParams.height = (int)DimenUtils.dip2px(getContext(), 60);
		layoutParams.gravity = Gravity.RIGHT;
		layoutParams.y = -(int)DimenUtils.dip2px(getContext(), 150);
		
		logoView.setOnTouchListener(new FloatingWindowTouchListener(this));
	}
	
	private void animateToEdge(int startPointOffset, int endPointOffset){
		ValueAnimator oa = ValueAnimator.ofFloat(startPointOffset, endPointOffset);  
        oa.setDuration(200);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.addUpdateListener(new FloatingWindowPositionUpdater(this));  
        oa.addListener(new FloatingWindowAnimatorListener(this, endPointOffset));
        oa.start();
	}

	
	public void show(){
		
		// The flag is set before addView, so if addView throws, attached stays true and later show
		// calls do nothing.
		if(!attached){
			attached = true;
			windowManager.addView(this, layoutParams); 
		}
		
	}
	
	public void hide(){
		
		if(attached){
			windowManager.removeView(this);
			attached = false;
		}
	}
	
	
}
