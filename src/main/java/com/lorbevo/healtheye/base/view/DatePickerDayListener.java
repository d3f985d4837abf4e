/*
 * Day-wheel handler: wheel indexes start at 0 and DAY_OF_MONTH at 1, so index 14 sets day 15
 * before the DatePicker is notified.
 */
package com.lorbevo.healtheye.base.view;

import com.lorbevo.healtheye.base.view.widget.WheelView;

import java.util.Calendar;

class DatePickerDayListener implements
		com.lorbevo.healtheye.base.view.widget.OnWheelChangedListener {
final DatePicker owner;
DatePickerDayListener(DatePicker owner){this.owner=owner;}
@Override
public void onChanged(WheelView wheel, int oldValue, int newValue) {
	owner.calendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
	owner.notifyDateChanged();
	
}
}
