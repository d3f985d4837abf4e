/*
 * Shows a single cyclic WheelView of seven date entries, starting from the day the picker is
 * built, inside a LinearLayout. Scrolling the wheel goes to DatePickerDayListener.
 * notifyDateChanged reads the entry under the wheel's current index and passes its year, month,
 * day and weekday to the registered OnDateChangeListener. getWeekName turns a Calendar day-of-week
 * number into its Chinese name.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorbevo.healtheye.base.view.widget.DateItem;
import com.lorbevo.healtheye.base.view.widget.DateWheelAdapter;
import com.lorbevo.healtheye.base.view.widget.OnWheelChangedListener;
import com.lorbevo.healtheye.base.view.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePicker extends LinearLayout {
	
	@SuppressWarnings("unused")
	private WheelView wheelView;
	/**
	 * Captured once at construction, so the seven dates stay fixed even if the picker lives past
	 * midnight.
	 */
	Calendar calendar = Calendar.getInstance();
	private ArrayList<DateItem>  items;
	private DateItem currentItem;
	private final int itemCount = 20;
	private OnDateChangeListener changeListener;
	
	public DatePicker(Context context) {
		super(context);
		init(context);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so the +1 gives DateItem months 1 to 12.
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		
		items = new ArrayList<DateItem>();
		
		// 从今天起连续7天
		for(int i = 0; i < 7; i++){
			// Day and weekday are passed without wrapping; DateItem rolls them over, so on 30 April
			// the items run from 30 April to 6 May.
			currentItem = new DateItem(year, month, day + i, weekDay + i);
			items.add(currentItem);
		}
		
		wheelView = new WheelView(context);
		// The 300 width and 20 margin are raw pixels, not dp, so the wheel's physical size varies
		// with screen density.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 20, 0);
		wheelView.setLayoutParams(layoutParams);
		wheelView.setAdapter(new DateWheelAdapter(items, 7));
		// Three rows are visible at once, and the wheel is cyclic, so scrolling past the seventh
		// date wraps back to the first.
		wheelView.setVisibleItems(3); // Number of items
		wheelView.setCyclic(true);
		wheelView.addChangingListener(wheelListener);
		addView(wheelView);
	}
	
	/**
	 * Field initializers run after super() and before the constructor body calls init, so this
	 * listener already exists when init registers it.
	 */
	private OnWheelChangedListener wheelListener = new DatePickerDayListener(this);
	
	public void setOnChangeListener(OnDateChangeListener listener){
		this.changeListener = listener;
	}
	
	/**
	 * Does nothing without a listener. It indexes items by wheel position, which matches because
	 * the adapter was built from the same list.
	 */
	final void notifyDateChanged(){
		if(changeListener != null){
			changeListener.onDateChanged(items.get(wheelView.getCurrentItem()).getYear(), items.get(wheelView.getCurrentItem()).getMonth(), items.get(wheelView.getCurrentItem()).getDay(), items.get(wheelView.getCurrentItem()).getDayOfWeek());
		}
	}
	
	public interface OnDateChangeListener {
		void onDateChanged(int year, int month, int dayOfMonth, int dayOfWeek);
	}
	
	
	/**
	 * Uses Calendar numbering, where 1 is Sunday (星期日) and 7 is Saturday. Any value outside 1 to 7
	 * returns null.
	 */
	public static String getWeekName(int dayOfWeek){
		String result = null;
		switch (dayOfWeek) {
		case 1:
			result = "星期日";
			break;
		case 2:
			result = "星期一";
			break;
		case 3:
			result = "星期二";
			break;
		case 4:
			result = "星期三";
			break;
		case 5:
			result = "星期四";
			break;
		case 6:
			result = "星期五";
			break;
		case 7:
			result = "星期六";
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	

	
}
