/*
 * Numeric keypad of ten TextViews in a grid of 3 columns and 4 rows. Keys 1 to 9 fill the first
 * three rows in order, and 0 sits alone in the middle of the fourth row. Each key carries its
 * digit as an Integer tag, and the view is the click listener for every key, passing the tag to an
 * optional KeyInputListener. onMeasure and onLayout size the keys by the same rule: the smaller of
 * cell width and cell height, minus a dip2px(20) margin. This keeps the keys square with a gap
 * around each.
 */
package com.lorbevo.healtheye.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;

/**
 * 数字键盘View，可定制大小，不支持定制布局.<br/>
 */
@SuppressLint("DrawAllocation")
public class KeyNumberView extends ViewGroup implements View.OnClickListener {
    
    /** 数字按键点击监听 */
    private KeyInputListener inputListener;

    public KeyNumberView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        
        // Every constructor adds the keys, so the child order 1..9, 0 is fixed before any measure;
        // onLayout and onClick rely on that order.
        initKeys();
    }

    public KeyNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initKeys();
    }

    
    public KeyNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initKeys();
    }


    public KeyNumberView(Context context) {
        super(context);
        
        initKeys();
    }
    
    /**
     * 初始化数字键盘的键
     */
    private void initKeys() {
        Context context = getContext();
        
        final int defaultTextColor = 0xFFE4EEF4;
        TextView num1 = new TextView(context);
        num1.setText("1");
        // The tag holds the digit as an Integer, and onClick unboxes it, so each key's tag must
        // stay an Integer.
        num1.setTag(1);
        num1.setTextColor(defaultTextColor);
        // This initial 16dp size is replaced in onMeasure by a pixel size scaled to the key.
        num1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        num1.setGravity(Gravity.CENTER);
        num1.setBackgroundResource(R.drawable.bg_number_text);
        num1.setOnClickListener(this);
        addView(num1);
        
        TextView num2 = new TextView(context);
        num2.setText("2");
        num2.setTag(2);
        num2.setTextColor(defaultTextColor);
        num2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        num2.setGravity(Gravity.CENTER);
        num2.setBackgroundResource(R.drawable.bg_number_text);
        num2.setOnClickListener(this);
        addView(num2);
        
        TextView num3 = new TextView(context);
        num3.setText("3");
        num3.setTag(3);
        num3.setTextColor(defaultTextColor);
        num3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        num3.setGravity(Gravity.CENTER);
        num3.setBackgroundResource(R.drawable.bg_number_text);
        num3.setOnClickListener(this);
        addView(num3);
        
        TextView num4 = new TextView(context);
        num4.setText("4");
        num4.setTag(4);
        num4.setTextColor(defaultTextColor);
        num4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        num4.setGravity(Gravity.CENTER);
        num4.setBackgroundResource(R.drawable.bg_number_text);
        num4.setOnClickListener(this);
        addView(num4);
        
        TextView num5 = new TextView(context);
        num5.setText("5");
        num5.setTag(5);
        num5.setTextColor(defaultTextColor);
        num5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        num5.setGravity(Gravity.CENTER);
        num5.setBackgroundResource(R.drawable.bg_number_text);
        num5.setOnClickListener(this);
        addView(num5);
        
        TextView num6 = new TextView(context);
        num6.setText("6");
        num6.setTag(6);
        num6.setTextColor(defaultTextColor);
        num6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        num6.setGravity(Gravity.CENTER);
        num6.setBackgroundResource(R.drawable.bg_number_text);
        num6.setOnClickListener(this);
        addView(num6);
        
        TextView num7 = new TextView(context);
        num7.setText("7");
        num7.setTag(7);
        num7.setTextColor(defaultTextColor);
        num7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        num7.setGravity(Gravity.CENTER);
        num7.setBackgroundResource(R.drawable.bg_number_text);
        num7.setOnClickListener(this);
        addView(num7);
        
        TextView num8 = new TextView(context);
        num8.setText("8");
        num8.setTag(8);
        num8.setTextColor(defaultTextColor);
        num8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        num8.setGravity(Gravity.CENTER);
        num8.setBackgroundResource(R.drawable.bg_number_text);
        num8.setOnClickListener(this);
        addView(num8);
        
        TextView num9 = new TextView(context);
        num9.setText("9");
        num9.setTag(9);
        num9.setTextColor(defaultTextColor);
        num9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        num9.setGravity(Gravity.CENTER);
        num9.setBackgroundResource(R.drawable.bg_number_text);
        num9.setOnClickListener(this);
        addView(num9);
        
        // 0 is added last; onLayout moves the last child one column to the right, into the middle
        // cell.
        TextView num0 = new TextView(context);
        num0.setText("0");
        num0.setTag(0);
        num0.setTextColor(defaultTextColor);
        num0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        num0.setGravity(Gravity.CENTER);
        num0.setBackgroundResource(R.drawable.bg_number_text);
        num0.setOnClickListener(this);
        addView(num0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width = viewWidth - paddingLeft - paddingRight;
        int height = viewHeight - paddingTop - paddingBottom;
        
        // Example: with 600 × 1000 px of content, the cell limit is min(200, 250) = 200 px; the
        // key side is that minus the dip2px(20) margin.
        int itemWidth = (int) (Math.min(width / 3, height / 4) - DimenUtils.dip2px(getContext(), 20.0f));
        int itemHeight = itemWidth;
        
        for (int i = 0; i < getChildCount(); ++i) {
            View childView = getChildAt(i);
            // Keys are measured to exact squares here because the default onMeasure below does not
            // measure children.
            childView.measure(
                    MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            // Text size is set in pixels to half the key height, so a 160 px key gets 80 px text.
            if (childView instanceof TextView) {
                ((TextView)childView).setTextSize(TypedValue.COMPLEX_UNIT_PX, itemHeight / 2);
            }
        }
            
        // The default measure sets only this view's own size from the incoming specs; the children
        // keep the sizes set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        
        // Uses the final bounds rather than the measure specs, so the keys fit the size actually
        // assigned.
        int viewWidth = r - l;
        int viewHeight = b - t;
        
        // 3列4行的格子尺寸
        int columnWidth = (viewWidth - paddingLeft - paddingRight) / 3;
        int rowHeight = (viewHeight - paddingTop - paddingBottom) / 4;
        
        int itemWidth = (int) (Math.min(columnWidth, rowHeight) - DimenUtils.dip2px(getContext(), 20.0f));
        int itemHeight = itemWidth;
        
        for (int i = 0; i < getChildCount(); ++i) {
            // Each key is centered in its cell, with column i % 3 and row i / 3. With 200 px
            // cells, 160 px keys and no padding, index 4 (key 5) lands at left = 20 + 200 = 220
            // and top = 20 + 200 = 220.
            int childLeft = (int) (paddingLeft + (columnWidth - itemWidth) / 2f + (i % 3) * columnWidth);
            int childTop = (int) (paddingTop + (rowHeight - itemHeight) / 2f + (i / 3) * rowHeight);
            // 最后一个键(0)放在中间一列
            if (i == getChildCount() - 1) {
                // Index 9 would start in column 0 of row 3 (9 % 3 = 0, 9 / 3 = 3); adding one
                // column width moves it to the middle.
                childLeft += columnWidth;
            }
            View childView = getChildAt(i);
            // Keys measured in onMeasure keep that size; only a key still at zero width is
            // measured here.
            if (childView.getMeasuredWidth() == 0 || childView.getMeasuredWidth() == 0) {
                childView.measure(
                        MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            }
            
            // Bounds use this pass's itemWidth rather than the child's measured width, so the two
            // can differ if the size changed between passes.
            childView.layout(childLeft, childTop, childLeft + itemWidth, childTop + itemHeight);
        }
    }
    
    /**
     * 设置数字键盘监听
     * @param inputListener 输入监听
     */
    public void setInputListener(KeyInputListener inputListener) {
        // Replaces any previous listener; passing null stops clicks from being forwarded.
        this.inputListener = inputListener;
    }

    /**
     * 数字键盘输入监听
     */
    public static interface KeyInputListener {
        /**
         * Receives the digit, 0 to 9, of the pressed key.
         */
        public void onNumberClick(int number);
    }

    @Override
    public void onClick(View v) {
        // The key's digit comes from its tag, which initKeys sets to the same number as its label.
        int tag = (Integer) v.getTag();
        if (inputListener != null) {
            inputListener.onNumberClick(tag);
        }
    }
}
