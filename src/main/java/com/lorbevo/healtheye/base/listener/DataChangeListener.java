package com.lorbevo.healtheye.base.listener;

/**
 * 数据变化事件监听器，监听以下三种数据变化事件
 */
public interface DataChangeListener {
	/**
	 * 评分数据发生了变化
	 */
	void onScoreChanged();

	/**
	 * 日期发生了变化
	 */
	void onDateChagned();

	/**
	 * 用户发生了变化
	 */
	void onUserChaged();
}
