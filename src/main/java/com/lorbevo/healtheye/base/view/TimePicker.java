/*
 * Hour-and-minute wheel picker. setTime stores the starting hour and minute, and buildPickers
 * turns them into 24 hour items and 60 minute items on two wheels. A wheel change reaches
 * TimePickerHourListener or TimePickerMinuteListener, which write the wheel index into calendar
 * and call notifyChange; that method reads the selected items and passes them to the
 * OnChangeListener. getHour and getMinute return the values given to setTime, not the wheel
 * selection.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.base.view.widget.DateItem;
import com.lorbevo.healtheye.base.view.widget.DateWheelAdapter;
import com.lorbevo.healtheye.base.view.widget.OnWheelChangedListener;
import com.lorbevo.healtheye.base.view.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePicker extends LinearLayout{
	/**
	 * Package-visible so the wheel listeners can write to it; they store the wheel index, so with
	 * hour 8 and index 2 it holds hour 2 while getSelectedHour gives 10.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Read only by buildPickers, so a later setTime changes getHour and getMinute but leaves the
	 * wheel items as they are.
	 */
	private int hour;
	private int minute;
	
	/**
	 * Scratch reference reused by the item loops in buildPickers.
	 */
	private DateItem currentItem;
	private ArrayList<DateItem> hourItems;
	private ArrayList<DateItem> minuteItems;
	
	private final int offset = 0;
	
	/**
	 * May stay null, in which case notifyChange reports nothing.
	 */
	private OnChangeListener changeListener;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	
	public TimePicker(Context context) {
		super(context);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public int getMinute(){
		return minute;
	}
	
	public int getHour(){
		return hour;
	}
	
	/**
	 * Call this before buildPickers, since the items are built from these values.
	 */
	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public interface OnChangeListener{
		public void onChange(int hour, int minute);
	}
	
	/**
	 * Builds the item lists and both wheels. It must run before getSelectedHour or
	 * getSelectedMinute, which read those fields. Item values count up from the stored time and
	 * DateItem wraps them: hour 8 gives hour items 8 through 23, then 0 through 7.
	 */
	public void buildPickers(Context context){
		hourItems = new ArrayList<DateItem>();
		minuteItems = new ArrayList<DateItem>();
		int length = 24;
		for(int i = 0; i < length; i++){
			currentItem = new DateItem(hour + i,  - 1, true);
			hourItems.add(currentItem);
		}
		length = 60;
		for(int i = 0; i < length; i++){
			currentItem = new DateItem( - 1, minute + i,false);
			minuteItems.add(currentItem);
		}
		
		// add hour picker
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		wrapper.setOrientation(LinearLayout.HORIZONTAL);
		wrapper.setGravity(Gravity.CENTER_VERTICAL);
		hourWheel = new WheelView(context, (int)DimenUtils.dip2px(context, 18));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)DimenUtils.dip2px(context, 80),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		hourWheel.setLayoutParams(params);
		hourWheel.setAdapter(new DateWheelAdapter(hourItems, 24));
		hourWheel.setVisibleItems(5);
		hourWheel.setCyclic(true);
		hourWheel.addChangingListener(hourListener);
		wrapper.addView(hourWheel);
		
		final TextView hourText = new TextView(context);
		LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A negative left margin of 30 pixels pulls the label back over the wheel's right edge.
		textParams.setMargins(-30, 0, 0, 0);
		hourText.setLayoutParams(textParams);
		hourText.setText("时");
		hourText.setTextSize(18);
		wrapper.addView(hourText);
		addView(wrapper);
		
		// add minute picker
		LinearLayout minuteWrapper = new LinearLayout(context);
		minuteWrapper.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		minuteWrapper.setOrientation(LinearLayout.HORIZONTAL);
		minuteWrapper.setGravity(Gravity.CENTER_VERTICAL);
		minuteWheel = new WheelView(context, (int)DimenUtils.dip2px(context, 18));
		minuteWheel.setLayoutParams(new LinearLayout.LayoutParams((int)DimenUtils.dip2px(context, 80),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		minuteWheel.setAdapter(new DateWheelAdapter(minuteItems, 60));
		minuteWheel.setVisibleItems(5);
		minuteWheel.setCyclic(true);
		minuteWheel.addChangingListener(minuteListener);
		// the minute wheel sits in the hour wrapper; only its label goes into the second one
		wrapper.addView(minuteWheel);
		
		final TextView minuteText = new TextView(context);
		LayoutParams minuteTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		minuteTextParams.setMargins(-30, 0, 0, 0);
		minuteText.setLayoutParams(minuteTextParams);
		minuteText.setText("分");
		minuteText.setTextSize(18);
		minuteWrapper.addView(minuteText);
		// A second call to buildPickers adds another full set of wheels and labels, because
		// nothing is removed first.
		addView(minuteWrapper);
	}
	
	public void setOnChangeListener(OnChangeListener listener){
		changeListener = listener;
	}
	
	 /**
     * Notifies the listener about the changed time.
     */
    final void notifyChange() {
        // Without a listener the selection is never read.
        if (changeListener != null) {
            changeListener.onChange(getSelectedHour(), getSelectedMinute());
        }
    }

	/**
	 * Returns the item at the wheel's current index, so the value is the stored hour plus that
	 * index, wrapped to 0-23.
	 */
	public int getSelectedHour() {
		return hourItems.get(hourWheel.getCurrentItem()).getHour();
	}
	
	/**
	 * Works like the hour: stored minute 50 at index 15 gives 65, which wraps to 5.
	 */
	public int getSelectedMinute() {
		return minuteItems.get(minuteWheel.getCurrentItem()).getMinute();
	}

	/**
	 * Only delegates to LinearLayout, so measuring is unchanged.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Field initializers run before any constructor body, so both listeners exist by the time
	 * buildPickers registers them.
	 */
	private OnWheelChangedListener hourListener = new TimePickerHourListener(this);
	private OnWheelChangedListener minuteListener = new TimePickerMinuteListener(this);
}
