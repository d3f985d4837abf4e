/*
 * Shows an owl image in a small system-alert window near the right edge of the screen that can be
 * dragged sideways. initView builds the window parameters and a touch listener on the owl.
 * Dragging moves the window by rewriting layoutParams.x and passing it to the WindowManager.
 * Lifting the finger hands the current x to animateTo, which slides the window either back to x 0
 * or to minus the window width. show and hide add and remove the view, and the added flag keeps
 * those calls in step with the window manager.
 */
package com.lorbevo.healtheye.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;

/**
 * 悬浮窗口View
 */
public class FloatingWindowView extends LinearLayout {
    private ImageView owlView;// 猫头鹰View
    private float screenWidth; // 屏幕宽度，像素
    /**
     * Platform touch slop in pixels; only the vertical test on ACTION_UP uses it.
     */
    int touchSlop;

    /**
     * Shared by the touch listener and animateTo: both edit x here and pass this same object back
     * to updateViewLayout.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * True after a successful addView until removeView succeeds, so a repeated show or hide call
     * does nothing.
     */
    boolean added;
    WindowManager windowManager;


    public FloatingWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FloatingWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatingWindowView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        //最外层布局禁用剪裁
        setClipChildren(false);

        LayoutInflater.from(getContext()).inflate(R.layout.cm_layout_floating_window, this);
        owlView = (ImageView) findViewById(R.id.img_owl);
        owlView.setImageResource(R.drawable.cm_ic_owl_window_red);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch modal, so key events and touches outside the 60dp square go
        // to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = (int) DimenUtils.dip2px(getContext(), 60);
        layoutParams.height = (int) DimenUtils.dip2px(getContext(), 60);
        // With RIGHT gravity, x is counted from the right edge, so a larger x moves the window
        // left.
        layoutParams.gravity = Gravity.RIGHT;
        // A y of minus 150dp moves the window up from its default vertical spot.
        layoutParams.y = -(int) DimenUtils.dip2px(getContext(), 150);

        owlView.setOnTouchListener(new OnTouchListener() {
            public float mTouchStartX;
            float mTouchStartY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // These coordinates are relative to the owl view, not the screen, so they shift as
                // the window itself moves.
                float x = event.getX();
                float y = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchStartX = x;
                        mTouchStartY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = x - mTouchStartX;
                        // Moves apply only while the finger stays horizontally inside the window's
                        // width. Subtracting moveX makes the window follow the finger because x
                        // grows leftward. For example, if the finger moves 10px right, moveX is
                        // 10, x drops by 10 and the window shifts 10px right.
                        if(x < layoutParams.width && x>0){
                            layoutParams.x -= moveX;
                            windowManager.updateViewLayout(FloatingWindowView.this, layoutParams);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // If x is negative and the vertical travel is under touchSlop, the release
                        // slides the window back to x 0. Any other release slides it to minus
                        // 60dp, the window's own width.
                        float moveY = mTouchStartY - y;
                        if (layoutParams.x < 0 && Math.abs(moveY) < touchSlop) {
                            animateTo(layoutParams.x, 0);
                        } else {
                            animateTo(layoutParams.x, -(int) DimenUtils.dip2px(getContext(), 60));
                        }
                        break;
                }
                // Consumes every event so the owl receives the whole down, move and up sequence.
                return true;
            }
        });

    }

    /**
     * Animates layoutParams.x from start to end over 200ms and writes each frame into the window.
     * If x is already 0 when the animation starts, it cancels itself at once.
     */
    private void animateTo(int start, int end) {
        ValueAnimator va = ValueAnimator.ofFloat(start, end);
        va.setDuration(200);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator yields a Float, which is unboxed and truncated to whole pixels.
                layoutParams.x = (int) (float) animation.getAnimatedValue();

                windowManager.updateViewLayout(FloatingWindowView.this, layoutParams);

            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (layoutParams.x == 0) {
                    animation.cancel();
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (layoutParams.x == 0) {
                    animation.cancel();
                    return;
                }
            }
        });
        va.start();
    }

    //显示悬浮窗口
    public void show() {
        // Any exception from addView is swallowed, leaving added unchanged.
        try {
            if (!added) {
                windowManager.addView(this, layoutParams);
                added = true;
            }
        } catch (Exception e) {
        }

    }

    //隐藏，移除悬浮窗口
    public void hide() {
        // Any exception from removeView is swallowed, leaving added unchanged.
        try {
            if (added) {
                windowManager.removeView(this);
                this.added = false;
            }
        } catch (Exception e) {
        }
    }

}
