/*
 * Relays minute-wheel changes: writes the new wheel index into the picker's calendar as MINUTE,
 * then has the TimePicker report the selected time.
 */
package com.lorbevo.healtheye.base.view;

import com.lorbevo.healtheye.base.view.widget.WheelView;

import java.util.Calendar;

class TimePickerMinuteListener implements
		com.lorbevo.healtheye.base.view.widget.OnWheelChangedListener {
final TimePicker owner;

TimePickerMinuteListener(TimePicker owner){this.owner=owner;}

@Override
public void onChanged(WheelView wheel, int oldValue, int newValue) {
	owner.calendar.set(Calendar.MINUTE, newValue);
	owner.notifyChange();
	
}
}
