/*
 * Shows a message bubble with an animated owl and a delete button as a floating window added
 * straight to the WindowManager, sized from the measured width of the message. showBubble sizes
 * the bubble and the window, sets the text, starts the owl, adds the view and schedules dismiss
 * after five seconds. dismiss removes the window and stops the owl. The showing flag links the
 * two, so a second showBubble while visible is ignored and dismiss does nothing once the view is
 * removed. onLayout places the inflated children by index using the sizes showBubble computed, so
 * the layout's child order matters.
 */
package com.lorbevo.healtheye.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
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
import com.lorbevo.healtheye.service.expression.FaceManager;

public class BubbleWindowView extends ViewGroup {

    /**
     * Fixed at 80dp square in initViews; half this height is also the gap kept below the bubble.
     */
    private int deleteWidth, deleteHeight;
    /**
     * Recomputed by each showBubble from the message; onLayout forces the bubble child to exactly
     * this size.
     */
    private int bubbleWidth, bubbleHeight;
    /**
     * Fixed at 40dp square; the owl straddles the bubble's top-right corner.
     */
    private int owlWidth, owlHeight;
    /**
     * Wrap width of 200dp: longer messages stop widening and gain lines instead.
     */
    private int maxTextWidth;
    private WindowManager windowManager;
    private ImageView deleteButton;
    private TextView bubbleText;
    private FrameAnimationView owlView;
    /**
     * True from showBubble until dismiss, so the view is never added twice or removed while not
     * attached.
     */
    private boolean showing;

    /**
     * Built once in initViews; showBubble changes only width and height before each addView.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Coordinates are relative to this window, anchored to its bottom edge.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int width = r - l;
        int height = b - t;

        // Index 0 is the bubble, 1 the owl and 2 the delete button; nothing is placed until three
        // children exist.
        if (this.getChildCount() >= 3) {
            int index = 2;
            View delete = this.getChildAt(index);
            if (delete.getMeasuredWidth() == 0 || delete.getMeasuredWidth() == 0) {
                // ViewGroup's default onMeasure does not measure children, so an unmeasured child
                // is measured here before layout.
                delete.measure(MeasureSpec.makeMeasureSpec(deleteWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(deleteHeight, MeasureSpec.EXACTLY));
            }
            delete.layout(width - deleteWidth, height - deleteHeight, width, height);

            index = 0;
            View bubble = this.getChildAt(index);
            // Remeasured whenever showBubble changed the size, so a message of a different length
            // gets the new exact size.
            if (bubble.getMeasuredWidth() != bubbleWidth || bubble.getMeasuredHeight() != bubbleHeight) {
                bubble.measure(MeasureSpec.makeMeasureSpec(bubbleWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(bubbleHeight, MeasureSpec.EXACTLY));
            }
            // Example: the window width is bubbleWidth + 80dp - 12dp, so the delete button's left
            // edge is at bubbleWidth - 12dp; the bubble ends 40dp above the bottom, so the
            // button's top half overlaps the bubble's lower right.
            bubble.layout(0, height - deleteHeight/2 - bubbleHeight, bubbleWidth, height - deleteHeight/2);

            index = 1;
            View owl = this.getChildAt(index);
            if (owl.getMeasuredWidth() == 0 || owl.getMeasuredWidth() == 0) {
                owl.measure(MeasureSpec.makeMeasureSpec(bubbleWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(bubbleHeight, MeasureSpec.EXACTLY));
            }
            // Two thirds of the owl lie over the bubble and one third past its right edge; one
            // third rises above the bubble top, which works out to y = 0 because the window height
            // adds owlHeight/3.
            owl.layout(bubbleWidth - owlWidth*2/3, height - deleteHeight/2 - bubbleHeight - owlHeight/3, bubbleWidth + owlWidth/3, height - deleteHeight/2 - bubbleHeight + owlHeight*2/3);
        }

    }

    public BubbleWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public BubbleWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BubbleWindowView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Sizes are set before inflating so that onLayout and showBubble can use them.
        deleteWidth = deleteHeight = (int)DimenUtils.dip2px(getContext(), 80);
        owlHeight = owlWidth = (int)DimenUtils.dip2px(getContext(), 40);
        maxTextWidth = (int)DimenUtils.dip2px(getContext(), 200);

        LayoutInflater.from(getContext()).inflate(R.layout.cm_layout_bubble_window, this);

        bubbleText = (TextView)findViewById(R.id.tv_bubble);
        deleteButton = (ImageView)findViewById(R.id.btn_delete);
        // Hidden until animateFadeOut starts its fade.
        deleteButton.setVisibility(View.INVISIBLE);

        owlView = (FrameAnimationView)findViewById(R.id.img_owl);
        owlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {  dismiss(); }
        });

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_TOAST window; NOT_TOUCHABLE passes touches through to the windows behind it, and
        // NOT_FOCUSABLE keeps key input away.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        // Pinned to the right edge; the negative y moves it 150dp up from its default vertical
        // position.
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.y = -(int)DimenUtils.dip2px(getContext(), 150);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {  dismiss();
            }
        });
    }

    /**
     * A null message or a bubble already on screen makes this call return at once.
     */
    public void showBubble(int owlStatus, String bubbleMsg) {
        if (showing || bubbleMsg == null) return;

        showing = true;

        // Estimates the line count from one single-line measurement at 16dp. Example at density 1:
        // 450px of text against a 200px limit gives 450/200 = 2 with a remainder, so 3 lines, and
        // the width is capped at 200.
        float maxTextWidth = this.maxTextWidth;
        Paint p = new Paint();
        p.setAntiAlias(true);
        float textSize = DimenUtils.dip2px(getContext(), 16);
        p.setTextSize(textSize);
        int line = 1;
        float length = p.measureText(bubbleMsg);
        if (length > maxTextWidth) {
            line = (int) (length / maxTextWidth);
            // Any remainder adds a line, so the division rounds up.
            if (length % maxTextWidth > 0.0f) {
                line += 1;
            }
            length = maxTextWidth;
        }
        // Continuing the example: bubble 212 by 3*16+40 = 88; the window is 212+80-12 = 280 wide
        // and 88+40+13 = 141 high.
        bubbleWidth = (int) (length + DimenUtils.dip2px(getContext(), 12));
        bubbleHeight = (int) ((float) line * textSize + DimenUtils.dip2px(getContext(), 40));

        // Subtracting 12dp makes the delete button overlap the bubble by 12dp.
        layoutParams.width = (int) (bubbleWidth + deleteWidth - DimenUtils.dip2px(getContext(), 12));
        layoutParams.height = bubbleHeight + deleteHeight / 2 + owlHeight / 3;

        bubbleText.setText(bubbleMsg);
        // Makes onLayout run again with the new bubble size.
        requestLayout();
        // Restores full opacity in case an earlier animateFadeOut left the view faded.
        setAlpha(1.0f);

        // The three values from FaceManager feed the owl's setBitmapResourceId. The owl reloads
        // only when the first value changes or no bitmap is loaded.
        int[] owlView_status = FaceManager.getInstance(getContext().getApplicationContext()).getOwlStatus(owlStatus);

        if (owlView.getBitmapResourceId() != owlView_status[0] || owlView.getBitmap()==null) {
            owlView.setBitmapResourceId(owlView_status[0], owlView_status[1], owlView_status[2]);
        }
        owlView.start();
        // Added only after sizing, so the window opens at its final width and height.
        windowManager.addView(this, layoutParams);

        // If the bubble was already dismissed, the showing check turns this call into a no-op.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 5000);


    }

    /**
     * Fades alpha from 1 to 0 over one second with ease-in-out, showing the delete button as the
     * fade starts; it does not remove the window.
     */
    final void animateFadeOut() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Applies only values inside 0 to 1.
                if (value >= 0.0f && value <= 1.0f) {
                    setAlpha(value);
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                deleteButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Only the first call after showBubble acts, so the timer, the owl and the delete button can
     * all call this.
     */
    public void dismiss() {
        if (showing) {
            windowManager.removeView(this);
            owlView.stop();
            showing = false;
        }
    }
}
