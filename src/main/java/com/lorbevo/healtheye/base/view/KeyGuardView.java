/*
 * Panel that inflates a password field and a confirm button from a layout and hooks the button to
 * a KeyGuardClickListener built with this view. It measures children with the parent's specs, then
 * places them itself in left-to-right rows, wrapping when a child would pass the measured width.
 * It consumes every touch event it receives.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorbevo.healtheye.R;

public class KeyGuardView extends LinearLayout {
    
    EditText passwordEditText;
    
    Button confirmButton;

    public KeyGuardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutInflater.from(context).inflate(R.layout.view_keyguard, this);
        
        passwordEditText = (EditText) this.findViewById(R.id.et_intput_password);
        confirmButton = (Button) this.findViewById(R.id.bt_ok);
        confirmButton.setOnClickListener(new KeyGuardClickListener(KeyGuardView.this));
        setBackgroundColor(0xFF008B8B);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        int autualWidth = this.getMeasuredWidth();
        
        int curLeft = 0;
        int curTop = 0;
        View tempView;
        for (int i = 0; i < childCount; ++i) {
            tempView = this.getChildAt(i);
            // Every child is forced visible on each layout pass, overriding any visibility set
            // elsewhere.
            tempView.setVisibility(View.VISIBLE);
            int tempWidth = tempView.getMeasuredWidth();
            int tempHeight = tempView.getMeasuredHeight();
            // Rows advance by the height of the child that wraps, not the tallest child in the
            // row, so rows are evenly spaced only when the children share a height.
            if (curLeft + tempWidth > autualWidth) {
                curLeft = 0;
                curTop += tempHeight;
            }
            tempView.layout(curLeft, curTop, curLeft + tempWidth, curTop + tempHeight);
            curLeft += tempWidth;
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the raw specs first; LinearLayout's own measure then runs and
        // sets this view's size.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Toast.makeText(getContext(), "onTouchEvent", Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes every touch, so none reach views behind this one; each press
        // also shows a toast.
        return true;
    }

}
