package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 提示圆点。直接按照 new HintPointView(context, view) 方式建立
 */
public class HintPointView extends View {
    /**
     * A round badge attached to a target view. With a target, construction moves the target into a
     * new FrameLayout at the same index in its parent, and the dot stays hidden until show().
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    private static final int DEFAULT_OFFSET_DP = 5;
    private static final int DEFAULT_PADDING_DP = 2;
    /**
     * Red with alpha 0xCC (204 of 255, about 80% opaque).
     */
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#CCFF0000");

    private Context context;
    private View anchorView;
    private int position;
    private int marginX;
    private int marginY;
    private int backgroundColor;
    private boolean visible;
    private int radius;

    // Fade in and out animations
    private static Animation fadeInAnimation;
    /**
     * Static, so every new instance replaces the animations used by all instances.
     */
    private static Animation fadeOutAnimation;

    public HintPointView(Context context, View target) {
        super(context);
        init(context, target);
    }

    private void init(Context context, View target) {
        // Init defaults
        this.context = context;
        this.anchorView = target;
        this.position = POSITION_TOP_RIGHT;
        // Both margins default to 5dp. The radius is also 5dp, giving a 10dp square.
        this.marginX = dpToPx(DEFAULT_OFFSET_DP);
        this.marginY = marginX;
        this.backgroundColor = DEFAULT_BACKGROUND_COLOR;
        this.radius = dpToPx(5);

        // Init animations
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(200);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(200);

        visible = false;

        // Without a target the dot is shown at once but has no container to sit in.
        if (this.anchorView != null) {
            attachToView(this.anchorView);
        } else {
            show();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size is always 2 * radius, whatever the spec says. At density 1.5, 5dp truncates to 7px,
        // giving a 14px square.
        setMeasuredDimension(radius * 2, radius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawCircle(getWidth()/2.0f, getHeight()/2.0f, radius, paint);
    }

    /**
     * Places this view around the given target view.
     *
     * @param target the target View to attach the badge to.
     */
    private void attachToView(View target) {
        ViewGroup.LayoutParams targetLayoutParams = target.getLayoutParams();
        ViewParent targetParent = target.getParent();

        FrameLayout container = new FrameLayout(context);

        // If the target has no parent, no container is inserted and the dot is never added to a
        // layout.
        if (targetParent != null) {
            // Saving the target index in parent container
            ViewGroup parent = (ViewGroup) targetParent;
            int index = parent.indexOfChild(target);
            // Add Container to parent in same index where was the target
            parent.removeView(target);
            // The container takes over the target's index and layout params, so it fills the
            // target's old slot.
            parent.addView(container, index, targetLayoutParams);
            // Attach target to container (and make sure target is placed at position 0)
            container.addView(target);
            // The dot starts hidden; visible stays false until show().
            setVisibility(View.GONE);
            container.addView(this);

            parent.invalidate();
        }
    }

    /**
     * Makes the view visible with no animation.
     */
    public void show() {
        showInternal(false, null);
    }

    /**
     * Makes the view visible with the default animation.
     */
    public void show(boolean animate) {
        showInternal(animate, fadeInAnimation);
    }

    /**
     * Make the view visible with the provided animation.
     *
     * @param anim Animation to apply to the view when made visible.
     */
    public void show(Animation anim) {
        showInternal(true, anim);
    }

    /**
     * Make the view non visible with no animation.
     */
    public void hide() {
        hideInternal(false, null);
    }

    /**
     * Make the view non visible with the default animation.
     *
     * @param animate flag to apply the default animation
     */
    public void hide(boolean animate) {
        hideInternal(animate, fadeOutAnimation);
    }

    /**
     * Make the view non visible with the provided animation.
     *
     * @param anim Animation to apply to the view when made non visible.
     */
    public void hide(Animation anim) {
        hideInternal(true, anim);
    }

    /**
     * Toggles the visibility of the view without animation.
     */
    public void toggle() {
        toggleInternal(false, null, null);
    }

    /**
     * Toggles the visibility of the view with the default animations.
     *
     * @param animate flag to apply the default animation
     */
    public void toggle(boolean animate) {
        toggleInternal(animate, fadeInAnimation, fadeOutAnimation);
    }

    /**
     * Toggles visibility with the given animations.
     *
     * @param animIn  animation to apply to the view when made visible.
     * @param animOut animation to apply to the view when made non visible.
     */
    public void toggle(Animation animIn, Animation animOut) {
        toggleInternal(true, animIn, animOut);
    }

    // Internal show method. Animation can be null
    private void showInternal(boolean animate, Animation anim) {
        // Layout params are rebuilt on each show, so position and margin setters take effect only
        // on the next show or toggle.
        applyLayoutParams();

        if (animate) {
            startAnimation(anim);
        }

        setVisibility(View.VISIBLE);
        visible = true;
    }

    // Internal hide method. Animation can be null
    private void hideInternal(boolean animate, Animation anim) {
        setVisibility(View.GONE);

        if (animate) {
            startAnimation(anim);
        }

        visible = false;
    }

    // Internal method to toggle with or without animation
    private void toggleInternal(boolean animate, Animation animIn, Animation animOut) {
        // Toggles on the visible flag, not the view's real visibility. Animation runs only when
        // requested and the matching animation is non-null.
        if (visible) {
            hideInternal(animate && (animOut != null), animOut);
        } else {
            showInternal(animate && (animIn != null), animIn);
        }
    }

    // Apply the layout parameters
    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        switch (position) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(marginX, marginY, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, marginY, marginX, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(marginX, 0, 0, marginY);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, marginX, marginY);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            // An unknown position keeps zero margins and FrameLayout's default top-start
            // placement.
            default:
                break;
        }

        setLayoutParams(lp);
    }

    /**
     * Returns the target view if it exists.
     *
     * @return Target view (if applied)
     */
    public View getAnchorView() {
        return anchorView;
    }

    /**
     * Verify if the badge is visible.
     *
     * @return True if the badge is visible, false otherwise.
     */
    @Override
    public boolean isShown() {
        // Reports the flag set by show/hide, not whether the view and its ancestors are visible.
        return visible;
    }

    /**
     * Get the position of the badge.
     *
     * @return One value from {@link #POSITION_TOP_LEFT},
     * {@link #POSITION_TOP_RIGHT}, {@link #POSITION_BOTTOM_LEFT},
     * {@link #POSITION_BOTTOM_RIGHT}, {@link #POSITION_CENTER}.
     */
    public int getBadgePosition() {
        return position;
    }

    /**
     * Set the position of the badge.
     *
     * @param layoutPosition the position for this badge. One value from {@link #POSITION_TOP_LEFT},
     *                       {@link #POSITION_TOP_RIGHT}, {@link #POSITION_BOTTOM_LEFT},
     *                       {@link #POSITION_BOTTOM_RIGHT}, {@link #POSITION_CENTER}.
     */
    public void setBadgePosition(int layoutPosition) {
        this.position = layoutPosition;
    }

    /**
     * Returns the Badge's horizontal margin.
     *
     * @return Badge horizontal margin
     */
    public int getBadgeMarginX() {
        return marginX;
    }

    /**
     * Returns the Badge's vertical margin.
     *
     * @return Badge vertical margin
     */
    public int getBadgeMarginY() {
        return marginY;
    }

    /**
     * Sets the Badge's horizontal and vertical margin.
     *
     * @param badgeMargin Badge vertical and horizontal margin
     */
    public void setBadgeMargin(int badgeMargin) {
        this.marginX = badgeMargin;
        this.marginY = badgeMargin;
    }

    /**
     * Sets the Badge's horizontal and vertical margin.
     *
     * @param badgeMarginHorizontal Badge horizontal margin
     * @param badgeMarginVertical   Badge vertical margin.
     */
    public void setBadgeMargin(int badgeMarginHorizontal, int badgeMarginVertical) {
        this.marginX = badgeMarginHorizontal;
        this.marginY = badgeMarginVertical;
    }

    /**
     * Get the Badge's background Color.
     *
     * @return Badge background color.
     */
    public int getBadgeBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Set the Badge's background Color.
     *
     * @param badgeBackgroundColor Badge background Color.
     */
    public void setBadgeBackgroundColor(int badgeBackgroundColor) {
        backgroundColor = badgeBackgroundColor;
    }

    /**
     * Convert dp value to px value
     *
     * @param dp
     * @return
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
