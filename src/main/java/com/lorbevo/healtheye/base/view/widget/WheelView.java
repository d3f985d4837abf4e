package com.lorbevo.healtheye.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items; the middle row is the current item. Dragging moves the items, and
 * each time one passes the middle the listeners hear the change. A cyclic wheel wraps past its
 * ends; on release the wheel settles on the current item.
 */
public class WheelView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private DateWheelAdapter adapter;
	private AbstractWheelAdapter viewAdapter;
	private View itemView;
	private boolean centerRect = true;
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	private float lastY;
	/** How far the items are dragged from their rest place, in px; positive is down. */
	private float scrollOffset;

	public WheelView(Context context) {
		this(context, (int) (16 * context.getResources().getDisplayMetrics().scaledDensity));
	}

	public WheelView(Context context, int textSize) {
		this(context, (AttributeSet) null);
		paint.setTextSize(textSize);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(DateWheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	/** Items drawn as the adapter's views instead of text. */
	public void setViewAdapter(AbstractWheelAdapter adapter) {
		viewAdapter = adapter;
		setAdapter(null);
	}

	/** Whether the two lines around the middle row are drawn. */
	public void setCenterRect(boolean centerRect) {
		this.centerRect = centerRect;
		invalidate();
	}

	public void setCurrentItem(int index) {
		if (index != currentItem) {
			moveBy(index - currentItem);
		}
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int getItemHeight() {
		return (int) (paint.getTextSize() * 2);
	}

	private int getCount() {
		if (viewAdapter != null) {
			return viewAdapter.getItemsCount();
		}
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) paint.measureText("00月00日 星期日");
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(0xFF4FC1C1);
		if (centerRect) {
			canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
			canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		}
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			if (viewAdapter != null) {
				itemView = viewAdapter.getItemView(index, itemView, null);
				if (itemView.getLayoutParams() == null) {
					// A reused TextView's setText reads its layout params.
					itemView.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), itemHeight));
				}
				itemView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				itemView.layout(0, 0, getWidth(), itemHeight);
				canvas.save();
				canvas.translate(0, y - itemHeight / 2f);
				itemView.draw(canvas);
				canvas.restore();
				continue;
			}
			paint.setColor(i == 0 && Math.abs(scrollOffset) < itemHeight / 2f ? 0xFF333333 : 0xFFA0AFB4);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				int itemHeight = getItemHeight();
				// Dragging down brings earlier items to the middle, dragging up later ones.
				while (scrollOffset > itemHeight / 2f && moveBy(-1)) {
					scrollOffset -= itemHeight;
				}
				while (scrollOffset < -itemHeight / 2f && moveBy(1)) {
					scrollOffset += itemHeight;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scrollOffset = 0;
				invalidate();
				break;
		}
		return true;
	}

	/**
	 * Makes the item delta rows away current; false, changing nothing, past the end of a
	 * non-cyclic wheel.
	 */
	private boolean moveBy(int delta) {
		int count = getCount();
		int next = currentItem + delta;
		if (cyclic && count > 0) {
			next = (next % count + count) % count;
		} else if (next < 0 || next >= count) {
			return false;
		}
		int old = currentItem;
		currentItem = next;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, next);
		}
		return true;
	}
}
