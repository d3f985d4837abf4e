/*
 * Lazily created singleton that keeps listeners in the order they were added. It calls each
 * listener's matching callback when a score, date or user change is announced.
 */
package com.lorbevo.healtheye.base.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据变化事件通知器，向已注册的监听器分发数据变化事件
 */
public class DataChangeNotifier {
	private static DataChangeNotifier instance;
	/**
	 *  监听器列表
	 */
	private List<DataChangeListener> listeners = new ArrayList<DataChangeListener>();
	
	public static synchronized DataChangeNotifier getInstance() {
		if (instance == null) {
			instance = new DataChangeNotifier();
		}
		return instance;
	}
	
	/**
	 * 添加监听器
	 * @param listener
	 */
	public void addListener(DataChangeListener listener) {
		// Duplicates are not checked, so a listener added twice is called twice per event, and
		// remove drops only one copy.
		if (listeners == null) {
			listeners = new ArrayList<DataChangeListener>();
		}
		listeners.add(listener);
	}
	
	/**
	 * 从列表中删除该监听器
	 * @param listener 
	 */
	public void removeListener(DataChangeListener listener) {
		listeners.remove(listener);
	}
		
	/**
	 * 通知日期发生了变化
	 */
	public void notifyDateChanged() {
		// Callbacks must not add or remove listeners, because the ArrayList iterator would then
		// throw ConcurrentModificationException.
		for (DataChangeListener listener : listeners) {
			listener.onDateChagned();
		}
	}
			
	/**
	 * 通知评分发生了变化
	 */
	public void notifyScoreChanged() {
		for (DataChangeListener listener : listeners) {
			listener.onScoreChanged();
		}
	}

	/**
	 * 通知用户发生了变化
	 */
	public void notifyUserChanged() {
		for (DataChangeListener listener : listeners) {
			listener.onUserChaged();
		}
	}
		
}
