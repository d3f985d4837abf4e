/*
 * Shows its children as full-height pages stacked vertically and draws scrolling as a rotating
 * cube, tilting each visible page about the edge it shares with its neighbour. Pages loop without
 * end: rather than scrolling past the last child, shiftNext and shiftPrevious move a child from
 * one end of the child list to the other and shift the scroll offset by one page, so the page at
 * rest sits at an offset of currentPage heights. A fling or a programmatic page change starts a
 * Scroller animation, and computeScroll plays it frame by frame. While pendingPages is above zero,
 * computeScroll makes further child shifts and offsets the scroller's positions by stepCount
 * pages. After each shift the listener, if set, receives the new wrapped index.
 */
package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class StereoView extends ViewGroup
{
    public enum ScrollState
    {
        Normal, ToPre, ToNext
    }

    public interface OnPageChangeListener
    {
        public void onPreviousPage(int currentIndex);

        public void onNextPage(int currentIndex);
    }

    private int touchSlop;

    private Camera camera;

    private Matrix matrix;

    private int measuredWidth;

    private int measuredHeight;

    private Scroller scroller;
    private VelocityTracker velocityTracker;

    /**
     * Speed used up by the first page of a fling; every further PAGE_SPAN of speed above it adds
     * one more page.
     */
    private static final int FLING_THRESHOLD = 2000;

    private static final int PAGE_SPAN = 800;

    /**
     * Child position held on screen at rest; onMeasure and settleToCurrent scroll to this many
     * heights.
     */
    private int currentPage = 1;

    private float dragRatio = 1.8f;

    private float maxAngle = 90;

    private boolean transformEnabled = true;

    /**
     * Page shifts still owed by the running fling; computeScroll makes them as the scroll crosses
     * page boundaries.
     */
    private int pendingPages;

    /**
     * Shifts already made in this animation; each one moved the content a page, so the scroller's
     * raw Y is offset by this many heights.
     */
    private int stepCount = 0;

    /**
     * Makes the next dispatchDraw draw the children flat once, after a shift inside computeScroll.
     */
    private boolean wrapPending = false;

    private int currentIndex = 1;

    private OnPageChangeListener listener;

    private float downX;

    private float downY;

    private boolean animating = false;

    private ScrollState scrollState = ScrollState.Normal;
    
    private float lastY;
    
    private Context context;

    public StereoView(Context context)
    {
        this(context, null);
    }

    public StereoView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public StereoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        this.init(this.context);
    }

    private void init(Context context)
    {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        camera = new Camera();
        matrix = new Matrix();
        if (scroller == null)
        {
            scroller = new Scroller(context);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // With the default page 1 and at least three children, there is a page above and a page
        // below ready to rotate in.
        scrollTo(0, currentPage * measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE)
            {
                child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
        }
    }

    public boolean shouldInterceptTouch(MotionEvent event)
    {
        float currentX = event.getX();
        float currentY = event.getY();
        lastY = currentY;
        // A move counts as a drag only when its vertical travel from the down point exceeds both
        // the touch slop and the horizontal travel.
        if (Math.abs(currentY - downY) > touchSlop && Math.abs(currentY - downY) > Math.abs(currentX - downX))
        {
            return true;
        } else
        {
            return false;
        }
    }

    private void finishDrag(float velocityY)
    {
        stepCount = 0;
        // At an offset of exactly one page height, no animation is started.
        if (this.getScrollY() == measuredHeight)
            return;

        switch (scrollState)
        {
            case Normal:
                settleToCurrent();
                break;

            case ToNext:
                flingToNext(velocityY);
                break;

            case ToPre:
                flingToPrevious(velocityY);
                break;
        }
        invalidate();
        
    }

    private void settleToCurrent()
    {
        scrollState = ScrollState.Normal;
        pendingPages = 0;
        int startY = this.getScrollY();
        int dy = measuredHeight * currentPage - this.getScrollY();
        // Settles at 4 ms per pixel, so a 250 px offset takes one second.
        int duration = Math.abs(dy) * 4;
        scroller.startScroll(0, startY, 0, dy, duration);
    }

    private void flingToPrevious(float velocityY)
    {
        scrollState = ScrollState.ToPre;
        stepCount = 0;
        // Moving the last child to the top pushes the content down a page, so the offset is raised
        // one height to keep the same picture before animating.
        shiftPrevious();
        // Velocity 3700 gives (3700 - 2000) / 800 = 2 extra pages, 3 after the increment, and dy
        // then spans the move to currentPage plus two more heights toward lower offsets.
        pendingPages = velocityY - FLING_THRESHOLD > 0 ? (int) (velocityY - FLING_THRESHOLD) / PAGE_SPAN : 0;
        pendingPages++;
        int startY = this.getScrollY() + measuredHeight;
        setScrollY(startY);
        int dy = -(startY - currentPage * measuredHeight);
        dy -= (pendingPages - 1) * measuredHeight;
        int duration = Math.abs(dy) * 3;
        scroller.startScroll(0, startY, 0, dy, duration);
        pendingPages--;
    }

    private void flingToNext(float velocityY)
    {
        scrollState = ScrollState.ToNext;
        stepCount = 0;
        shiftNext();
        // The magnitude is used because nextPage and scrollToPage pass negative speeds here; -2000
        // yields exactly one page.
        pendingPages = Math.abs(velocityY) - FLING_THRESHOLD > 0 ? (int) (Math.abs(velocityY) - FLING_THRESHOLD) / PAGE_SPAN : 0;
        pendingPages++;
        // Moving the first child to the end pulls the content up a page, so the offset drops one
        // height first.
        int startY = this.getScrollY() - measuredHeight;
        setScrollY(startY);
        int dy = measuredHeight * currentPage - startY;
        dy += (pendingPages - 1) * measuredHeight;
        int duration = Math.abs(dy) * 3;
        scroller.startScroll(0, startY, 0, dy, duration);
        pendingPages--;
    }

    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            if (scrollState == ScrollState.ToPre)
            {
                // Adds one height per completed shift, which maps the scroller's pre-shift
                // coordinates onto the reordered children.
                scrollTo(scroller.getCurrX(), scroller.getCurrY() + measuredHeight * stepCount);
                if (this.getScrollY() < measuredHeight + 2 && pendingPages > 0)
                {
                    wrapPending = true;
                    shiftPrevious();
                    stepCount++;
                    pendingPages--;
                }
            } else if (scrollState == ScrollState.ToNext)
            {
                scrollTo(scroller.getCurrX(), scroller.getCurrY() - measuredHeight * stepCount);
                if (getScrollY() > measuredHeight && pendingPages > 0)
                {
                    wrapPending = true;
                    shiftNext();
                    pendingPages--;
                    stepCount++;
                }
            } else
            {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
            postInvalidate();
        }
        if (scroller.isFinished())
        {
            stepCount = 0;
            pendingPages = 0;
        }
    }

    private void shiftNext()
    {
        // Needs at least one child, since the modulo divides by the count.
        currentIndex = (currentIndex + 1) % getChildCount();
        int index = getChildCount();
        View first = getChildAt(0);
        removeViewAt(0);
        addView(first, index - 1);
        if (this.listener != null)
        {
            this.listener.onNextPage(currentIndex);
        }
    }

    private void shiftPrevious()
    {
        // Adding the count keeps the index non-negative: from 0 with 4 children it becomes 3.
        currentIndex = (currentIndex - 1 + getChildCount()) % getChildCount();
        int index = getChildCount();
        View last = getChildAt(index - 1);
        removeViewAt(index - 1);
        addView(last, 0);
        if (this.listener != null)
        {
            this.listener.onPreviousPage(currentIndex);
        }
    }

    private void snapToNearest(int total)
    {
        // Only the part of the drag within one page, damped by dragRatio, is applied: height 1000,
        // ratio 1.8 and total 1450 give 250, just within the quarter-height limit.
        int dy = (int) ((total) % (measuredHeight) / dragRatio);
        if (Math.abs(dy) <= measuredHeight / 4)
        {
            scrollBy(0, dy);
            // At either end of the stacked children, one child is shifted across and the offset
            // moves back a page.
            if (getScrollY() < 5 && currentPage != 0)
            {
                shiftPrevious();
                scrollBy(0, measuredHeight);
            } else if (getScrollY() > (getChildCount() - 1) * measuredHeight - 5)
            {
                shiftNext();
                scrollBy(0, -measuredHeight);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Flat drawing is used when rotation is off, and for the single frame after a
        // mid-animation shift.
        if (wrapPending || !transformEnabled)
        {
            wrapPending = false;
            super.dispatchDraw(canvas);
        } else
        {
            for (int i = 0; i < getChildCount(); i++)
            {
                drawRotatedChild(canvas, i, this.getDrawingTime());
            }
        }
    }

    private void drawRotatedChild(Canvas canvas, int i, long drawTime)
    {
        final int child_top = measuredHeight * i;
        if (getScrollY() + measuredHeight >= child_top && child_top >= getScrollY() - measuredHeight)
        {
            final float childCenterX = measuredWidth / 2, childCenterY;
            // A child above the offset hinges on its bottom edge and one below hinges on its top
            // edge, so neighbours turn about their shared edge.
            if (getScrollY() > child_top)
            {
                childCenterY = measuredHeight + child_top;
            } else
            {
                childCenterY = child_top;
            }

            // Height 1000, maxAngle 90 and offset 1500 give 45 degrees for the child at 1000 and
            // -45 for the child at 2000, both hinged at y 2000.
            final float rotateAngle = maxAngle * (getScrollY() - child_top) / measuredHeight;
            if (rotateAngle > 90 || rotateAngle < -90)
            {
                return;
            }

            canvas.save();

            camera.save();
            camera.rotateX(rotateAngle);
            camera.getMatrix(matrix);
            camera.restore();

            // The two translations move the rotation pivot from the origin to the hinge point.
            matrix.preTranslate(-childCenterX, -childCenterY);
            matrix.postTranslate(childCenterX, childCenterY);
            canvas.concat(matrix);
            drawChild(canvas, getChildAt(i), drawTime);
            canvas.restore();
        }
    }

    public StereoView setCurrentPage(int currentPage)
    {
        this.currentPage = currentPage;
        this.currentIndex = currentPage;
        return this;
    }

    public StereoView setDragRatio(float dragRatio)
    {
        this.dragRatio = dragRatio;
        return this;
    }

    public StereoView setInterpolator(Interpolator interpolator)
    {
        scroller = new Scroller(context, interpolator);
        return this;
    }

    public StereoView setMaxAngle(float maxAngle)
    {
        // Stores 180 minus the argument: 90 stays 90 and 60 becomes 120; drawRotatedChild scales
        // rotation by the stored value.
        this.maxAngle = 180f - maxAngle;
        return this;
    }

    public StereoView setTransformEnabled(boolean transform)
    {
        this.transformEnabled = transform;
        return this;
    }

    public StereoView scrollToPage(int targetIndex)
    {
        if (!scroller.isFinished())
        {
            scroller.abortAnimation();
        }

        if (targetIndex > currentIndex)
        {
            // The speed makes flingToNext count exactly the index gap: going from 1 to 4 it is
            // -3600, which gives 2 extra pages plus one.
            flingToNext(-FLING_THRESHOLD - (targetIndex - currentIndex - 1) * PAGE_SPAN);
        } else if (targetIndex < currentIndex)
        {
            flingToPrevious((currentIndex - targetIndex - 1) * PAGE_SPAN + FLING_THRESHOLD);
        }
        return this;
    }

    public StereoView previousPage()
    {
        if (!scroller.isFinished())
        {
            scroller.abortAnimation();
        }
        flingToPrevious(FLING_THRESHOLD);
        return this;
    }

    public StereoView nextPage()
    {
        if (!scroller.isFinished())
        {
            scroller.abortAnimation();
        }
        flingToNext(-FLING_THRESHOLD);
        return this;
    }

    public void setiStereoListener(OnPageChangeListener onPageChangeListener)
    {
        listener = onPageChangeListener;
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }
}
