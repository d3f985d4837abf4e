/*
 * Lays out a list of strings as fixed-height text chips that run left to right and wrap to a new
 * row when the next chip would pass the right padding edge. setTextList inflates one TextView per
 * string and shows or hides the view. onMeasure and onLayout then run the same wrapping walk, so
 * both passes agree on where rows break. Each chip's width comes from Paint.measureText on its
 * string plus the item padding on both sides. Every constructor calls initDimens first, so the
 * sizes are set before any measure.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevo.healtheye.R;

import java.util.List;

public class FlowTextLayout extends ViewGroup {

	/**
	 * Holds the list last passed to setTextList, by reference. Measure and layout index it
	 * alongside the children, so child i shows textList.get(i).
	 */
	private List<String> textList;
	/**
	 * Pixel sizes set in initDimens: chip height 32dp, text size 16dp, inner horizontal padding
	 * 8dp, and 8dp gaps between chips and between rows.
	 */
	private int itemHeight;
	private float textSize;
	private int itemPadding;
	private int horizontalSpacing;
	private int verticalSpacing;

	public FlowTextLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDimens();
	}

	public FlowTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDimens();
	}

	public FlowTextLayout(Context context) {
		super(context);
		initDimens();
	}
	
	// 初始化显示的相关尺寸
	private void initDimens() {
		// applyDimension multiplies dp by the screen density; at density 2.0, 32dp gives 64 px and
		// 8dp gives 16 px.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, displayMetrics);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
		itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);
		horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);
		verticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);
	}

	public List<String> getTextList() {
		return textList;
	}

	/**
	 * Rebuilds every child from the list. Old chips are removed first so repeated calls do not
	 * stack them. The view hides itself when the list is null or empty. requestLayout then runs
	 * the passes that place the new chips.
	 */
	public void setTextList(List<String> textList) {
		this.textList = textList;

		removeAllViews();

		if (textList != null && textList.size() > 0) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (textList != null) {
			for (String text : textList) {
				TextView textView = (TextView) inflater.inflate(R.layout.layout_flow_text,
						null);
				textView.setText(text);
				addView(textView);
			}
		}
		
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super sets a default size first, so the view still has a measured size when the list is
		// empty; with items, that size is replaced below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int viewMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (textList != null && textList.size() > 0) {
			// 只支持从左往右的布局
			int childLeft = getPaddingLeft();
			int childRight = getPaddingRight();
			int childTop = getPaddingTop();
			
			// An x limit rather than a width: childLeft already includes the left padding, so only
			// the right padding is subtracted.
			int viewAvalibaleWidth = viewMaxWidth - childRight;
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			
			int textWidth;
			for (int i = 0; i < textList.size(); ++i) {
				textWidth = (int) paint.measureText(textList.get(i));
				int childWidth = textWidth + itemPadding * 2;
				
				
				// Example: with a limit of 300 and childLeft at 250, a 60 px chip ends at 310 >
				// 300, so it starts a new row at the left padding.
				if (childLeft + childWidth > viewAvalibaleWidth) {
					childTop += itemHeight + verticalSpacing;
					childLeft = getPaddingLeft();
				}
				childLeft += childWidth;
				childLeft += horizontalSpacing;
			}
			// Height is the last row's top plus one chip and the bottom padding; with three rows,
			// that is paddingTop + 2 × (32 + 8)dp + 32dp + paddingBottom.
			setMeasuredDimension(viewMaxWidth, childTop + itemHeight + getPaddingBottom());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (textList != null && textList.size() > 0) {
			// 只支持从左往右的布局
			int childLeft = getPaddingLeft();
			int childRight = getPaddingRight();
			int childTop = getPaddingTop();

			// The same limit as in onMeasure, but taken from the final bounds r - l rather than
			// the measure spec size.
			int viewAvalibaleWidth = (r - l) - childRight;

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);

			for (int i = 0; i < getChildCount(); ++i) {
				// Widths are recomputed from the strings rather than read from the children, so
				// they match the onMeasure walk exactly.
				int textWidth = (int) paint.measureText(textList.get(i));
				int childWidth = textWidth + itemPadding * 2;

				if (childLeft + childWidth > viewAvalibaleWidth) {
					childTop += itemHeight + verticalSpacing;
					childLeft = getPaddingLeft();
				}
				
				View childView = getChildAt(i);
				// onMeasure never measures the children, so on the first layout each chip still
				// has zero width. It is measured here to exactly childWidth by itemHeight.
				if (childView.getMeasuredWidth() == 0
						|| childView.getMeasuredWidth() == 0) {
					childView.measure(
							MeasureSpec.makeMeasureSpec(childWidth,
									MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(itemHeight,
									MeasureSpec.EXACTLY));
				}
				childView.layout(childLeft, childTop, childLeft + childWidth,
						childTop + itemHeight);
				childLeft += childWidth;
				childLeft += horizontalSpacing;
			}
		}
	}

}
