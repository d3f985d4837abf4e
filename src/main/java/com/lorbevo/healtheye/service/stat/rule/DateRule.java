/*
 * Decides whether the current time falls inside the configured open window, or treats the whole
 * day as open. isTrigger returns true only when that in or out state differs from the previous
 * call. isOpen reports the last recorded state. It does not use the base interval check.
 */
package com.lorbevo.healtheye.service.stat.rule;

import android.content.Context;

import com.lorbevo.healtheye.AppSession;
import com.lorbevo.healtheye.common.model.TimeInfo;
import com.lorbevo.healtheye.service.stat.UserBehaviorStat;

import java.util.Calendar;

public class DateRule extends Rule {
	
	private int curTrigger;  //记录当前规则触发结果
	/**
	 * -1 matches neither 0 nor 1, so the first call always reports a change.
	 */
	private int lastTrigger = -1;  //记录上次规则触发结果
	
	private Context mContext;
	
	public DateRule(UserBehaviorStat userBehaviorStat) {
		super(userBehaviorStat);
		// Reads the context from the stat object, so that object must not be null here.
		mContext = mUserBehaviorStat.getContext();
	}
	
	public DateRule(Context context) {
		super(null);
		mContext = context;
	}
	
	@Override
	public boolean isTrigger() {
		
		Calendar calendar = Calendar.getInstance();
		int calendar_h = calendar.get(Calendar.HOUR_OF_DAY);
		int calendar_m = calendar.get(Calendar.MINUTE);
		
		AppSession instance = AppSession.getInstance(mContext);
		if (instance.getSettings().isAlldayopen()) {  // true 为全天开启
			curTrigger = 1;
		} else {
			TimeInfo time = instance.getTimeInfo();
			
			int open_h = time.getOpenHour();
			int open_m = time.getOpenMinute();
			int close_h = time.getCloseHour();
			int close_m = time.getCloseMinute();
			
			// 开始时间 < 结束时间
			if ( close_h > open_h ) {
				// Same-day window, e.g. 8:30 to 22:15: at 8:40 the second branch holds, at 22:10
				// the third holds, and at 22:20 none do.
				if (calendar_h > open_h && calendar_h < close_h) {
					curTrigger = 1;
				} else if (calendar_h == open_h && calendar_m >= open_m
						&& calendar_h < close_h) {
					curTrigger = 1;
				} else if (calendar_h == close_h && calendar_m <= close_m
						&& calendar_h > open_h) {
					curTrigger = 1;
				} else {
					curTrigger =  0;
				}
				
			// 如果开始时间等于结束时间，则分钟必须为闭区间
			} else if (close_h == open_h) {
				// Single-hour window, e.g. 10:20 to 10:50, inclusive of both minute bounds.
				if (calendar_h == open_h
						&& calendar_m >= open_m
						&& calendar_m <= close_m) {
					curTrigger = 1;
				} else {
					curTrigger = 0;
				}
				
			// 开始时间 > 结束时间
			} else if ( calendar_h <= open_h && calendar_h >= close_h) {
				// Overnight window, e.g. 22:00 to 6:30: hours 6 to 22 reach this block, and only
				// 22:xx or 6:00 to 6:30 count as inside.
				if (calendar_h == open_h
						&& calendar_m >= open_m) {
					curTrigger = 1;
				} else if (calendar_h == close_h
						&& calendar_m <= close_m) {
					curTrigger = 1;
				} else {
					curTrigger = 0;
				}
			} else {
				// Hours outside close_h to open_h, 23 to 5 in that example, are inside the
				// overnight window.
				curTrigger = 1;
			}
		}
		
		// Edge detection: repeated calls in the same state return false until the state changes.
		if (curTrigger == lastTrigger) {
			return false;
		} else {
			lastTrigger = curTrigger;
		}
		
		return true;
	}
	
	
	/**
	 * 返回的是当前规则是否开启，如果为 false，则规则不可执行
	 */
	public boolean isOpen() {
		return lastTrigger == 1;
	}
}
