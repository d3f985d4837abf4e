/*
 * Floating speech-bubble overlay shown in its own system-alert window. It holds an owl image in
 * the bottom-right corner, a text box to its upper left, and a third child at the text box's
 * top-right corner. showBubble sizes the text box from the measured text, sizes the window around
 * it, adds the view to the WindowManager and queues a runnable 5 seconds later; dismiss removes
 * the view. The isShowing flag ties these together: a second showBubble is ignored until dismiss
 * has run. onLayout places the three inflated children by index, using the sizes showBubble
 * stored.
 */
package com.lorbevo.healtheye.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.model.OwlStatus;
import com.lorbevo.healtheye.base.utils.OwlUtils;

/**
 * 气泡窗口
 * <p/>
 * 通过添加SYSTEM_ALERT_WINDOW类型的窗口显示，气泡大小根据内容长度计算。
 */
public class BubbleWindowView extends ViewGroup {

    private int bubbleHeight; //气泡高度
    private int bubbleWidth; //气泡宽度
    /**
     * offsetX and offsetY (40dp) size the box of the child placed at the text box's corner and add
     * offsetY/3 to the window height.
     */
    private int offsetX;
    private int offsetY;
    private int maxTextWidth;  //气泡里文字的最大框宽度
    /**
     * Text box size, set by showBubble and read by onLayout; it stays 0 until the first
     * showBubble.
     */
    private int contentHeight;
    private int contentWidth;
    private ImageView owlImage;
    private ImageView deleteButton;
    private TextView textView;
    private boolean isShowing;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public BubbleWindowView(Context context) {
        super(context);
        initView();
    }

    public BubbleWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BubbleWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Sizes are converted from dp to pixels once: an 80dp owl square, 40dp offsets and a 200dp
        // text wrap width.
        bubbleWidth = bubbleHeight = (int) DimenUtils.dip2px(getContext(), 80);
        offsetY = offsetX = (int) DimenUtils.dip2px(getContext(), 40);
        maxTextWidth = (int) DimenUtils.dip2px(getContext(), 200);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_bubble_window, this);
        textView = (TextView) findViewById(R.id.tv_bubble);
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        owlImage = (ImageView) findViewById(R.id.img_owl);
        owlImage.setOnClickListener(new BubbleWindowTouchListener(this));
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key input stays with other windows and touches
        // outside this window reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.RIGHT;
        // Sets a negative 150dp vertical offset from the gravity position.
        layoutParams.y = (int) -DimenUtils.dip2px(getContext(), 150);
        deleteButton.setOnClickListener(new BubbleWindowCloseListener(this));
    }

    public void showBubble(int score, String text) {
        // Adding the same view to WindowManager twice throws, so the call is ignored while the
        // bubble is showing; it is also ignored for null text.
        if (isShowing || null == text) return;

        isShowing = true;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float textSize = DimenUtils.dip2px(getContext(), 16);
        paint.setTextSize(textSize);
        float width = paint.measureText(text);
        // Rows are the text width divided by the wrap width, rounded up, and the width is then
        // capped at the wrap width. For example, with a 400px wrap width, a 450px text gives 1 row
        // plus a remainder, so 2 rows and a width of 400.
        int row = 1;
        if (width > maxTextWidth) {
            row = (int) (width / maxTextWidth);
            if (width % maxTextWidth > 0) {
                ++row;
            }
            width = maxTextWidth;
        }

        // Worked at density 1: a 150px text stays at 1 row, giving contentWidth 162 and
        // contentHeight 16 + 40 = 56.
        contentWidth = (int) (width + DimenUtils.dip2px(getContext(), 12));
        contentHeight = (int) (row * textSize + DimenUtils.dip2px(getContext(), 40));

        // The window is the text box plus the owl minus 12dp of overlap, and tall enough for the
        // text box, half the owl and offsetY/3. Continuing the example, the window is 230 × (56 +
        // 40 + 13) = 230 × 109.
        layoutParams.width = (int) (contentWidth + bubbleWidth - DimenUtils.dip2px(getContext(), 12));
        layoutParams.height = contentHeight + bubbleHeight / 2 + offsetY / 3;

        textView.setText(text);
        // The last fade left alpha at 0.
        setAlpha(1f);
        requestLayout();
        windowManager.addView(this, layoutParams);
        // The runnable is queued on this view 5000 ms after the window is added.
        postDelayed(new BubbleWindowRunnable(this), 5000);

        OwlStatus status = OwlUtils.getOwlStatus(score);
        OwlUtils.setOwlStatusImage(getContext(), owlImage, status);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The owl drawable must be an AnimationDrawable at this point, or the cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) owlImage.getDrawable();
        animationDrawable.start();
    }

    final void fadeOut() {
        // Animates a value from 1 to 0 over 1000 ms with ease-in-out. BubbleWindowAlphaUpdater
        // receives each frame and BubbleWindowAnimatorListener the lifecycle events.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new BubbleWindowAlphaUpdater(this));
        animator.addListener(new BubbleWindowAnimatorListener(this));
        animator.start();
    }

    /**
     * Clearing isShowing after removeView lets the next showBubble add the window again; a call
     * while hidden does nothing.
     */
    public void dismiss() {
        if (isShowing) {
            windowManager.removeView(this);
            isShowing = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        // Children are taken by index from the inflated layout: 0 is the text view, 1 the corner
        // mark and 2 the owl image. With fewer than three children nothing is placed.
        if (getChildCount() >= 3) {
            View owlImage = getChildAt(2);
            if (owlImage.getMeasuredWidth() == 0 || owlImage.getMeasuredWidth() == 0) {
                owlImage.measure(MeasureSpec.makeMeasureSpec(bubbleWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(bubbleHeight, MeasureSpec.EXACTLY));
            }
            // The owl fills the bottom-right bubbleWidth × bubbleHeight square. Its left edge,
            // width − bubbleWidth, equals contentWidth − 12dp, so it overlaps the text box by
            // 12dp.
            owlImage.layout(width - bubbleWidth, height - bubbleHeight, width, height);

            View textView = getChildAt(0);
            // Re-measured only when its measured size differs from the stored content size.
            if (textView.getMeasuredWidth() != contentWidth || textView.getMeasuredHeight() != contentHeight) {
                textView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            }
            // The text box sits at the left, with its bottom half the owl's height above the
            // window bottom. With the window height from showBubble, its top lands at offsetY/3.
            textView.layout(0, height - bubbleHeight / 2 - contentHeight, contentWidth, height - bubbleHeight / 2);

            View bubbleMark = getChildAt(1);
            if (bubbleMark.getMeasuredWidth() != contentWidth || bubbleMark.getMeasuredHeight() != contentHeight) {
                bubbleMark.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            }
            // The mark box spans contentWidth − 2·offsetX/3 to contentWidth + offsetX/3 and starts
            // offsetY/3 above the text top. At density 1 that is x from contentWidth − 26 to
            // contentWidth + 13 and y from 0 to 39, so it stays inside the window.
            bubbleMark.layout(contentWidth - offsetX * 2 / 3, height - bubbleHeight / 2 - contentHeight - offsetY / 3,
                    contentWidth + offsetX / 3, height - bubbleHeight / 2 - contentHeight + offsetY * 2 / 3);
        }
    }
}
