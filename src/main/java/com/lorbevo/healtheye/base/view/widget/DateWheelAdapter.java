package com.lorbevo.healtheye.base.view.widget;

import java.util.ArrayList;

/**
 * Feeds a WheelView with the first count items of a DateItem list.
 */
public class DateWheelAdapter {
	private ArrayList<DateItem> items;
	private int count;

	public DateWheelAdapter(ArrayList<DateItem> items, int count) {
		this.items = items;
		this.count = count;
	}

	public int getItemsCount() {
		return count;
	}

	public String getItem(int index) {
		return items.get(index).getText();
	}
}
