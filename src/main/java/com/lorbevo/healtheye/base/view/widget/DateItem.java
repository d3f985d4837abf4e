package com.lorbevo.healtheye.base.view.widget;

import com.lorbevo.healtheye.base.view.DatePicker;

import java.util.Calendar;

/**
 * One wheel entry: a date or an hour/minute. Values past their range roll over, so the pickers
 * can count up from today or from the set time: day 32 of January is 1 February, hour 25 is 1,
 * minute 70 is 10. An unused field is passed as -1 and kept.
 */
public class DateItem {
	private int year;
	private int month;
	private int day;
	private int dayOfWeek;
	private int hour;
	private int minute;
	private boolean isHour;

	public DateItem(int year, int month, int day, int dayOfWeek) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH) + 1;
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
		this.dayOfWeek = (dayOfWeek - 1) % 7 + 1;
	}

	public DateItem(int hour, int minute, boolean isHour) {
		this.hour = hour < 0 ? hour : hour % 24;
		this.minute = minute < 0 ? minute : minute % 60;
		this.isHour = isHour;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	/**
	 * The wheel text: "08" for an hour or minute item, "3月5日 星期一" for a date.
	 */
	public String getText() {
		if (year == 0) {
			return String.format("%02d", isHour ? hour : minute);
		}
		return month + "月" + day + "日 " + DatePicker.getWeekName(dayOfWeek);
	}
}
