package com.lorbevo.healtheye.base.view.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Feeds a WheelView with one view per item; convertView is a view given out before, to reuse.
 */
public abstract class AbstractWheelAdapter {
	public abstract int getItemsCount();

	public abstract View getItemView(int index, View convertView, ViewGroup parent);
}
