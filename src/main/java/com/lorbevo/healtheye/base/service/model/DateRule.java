/*
 * Decides whether the current clock time is inside the daily reminder window stored in
 * AppPreferences, and signals only when that in-window state changes. shouldRemind computes
 * windowState, which is either forced to 1 by the all-day setting or derived from the open and
 * close times. It then compares that value with lastWindowState. isInWindow reports the state
 * saved by the latest shouldRemind call. Unlike the other rules, this one does not apply the base
 * interval check.
 */
package com.lorbevo.healtheye.base.service.model;

import android.content.Context;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.service.UserBehaviorStat;
import com.lorbevo.healtheye.home.model.TimeInfo;

import java.util.Calendar;

public class DateRule extends ReminderRule {

	private int windowState; // 窗口期的情况, 在为0不在窗口期,为1在窗口期
	/**
	 * Starts at -1, so the first shouldRemind call always differs from the computed 0 or 1 and
	 * returns true.
	 */
	private int lastWindowState = -1;
	private Context context;
	
	public DateRule(Context context) {
		super(null);
		this.context = context;
	}
	
	public DateRule(UserBehaviorStat behaviorStat)
	{
		super(behaviorStat);
		this.context = behaviorStat.getContext();
	}

	@Override
	public boolean shouldRemind() {
		boolean result = true;
		
		Calendar cal = Calendar.getInstance();
		int overHour = cal.get(Calendar.HOUR_OF_DAY);// 24小时
		int overMinute = cal.get(Calendar.MINUTE);
		
		AppPreferences appPref = AppPreferences.getInstance(context);
		if(appPref.getSystemConfig().isAlldayopen()){
			windowState = 1;
		}else {
			TimeInfo timeInfo = appPref.getTimeInfo();
			int startHour = timeInfo.getOpenHour(); 
			int startMinute = timeInfo.getOpenMinute();
			int endHour = timeInfo.getCloseHour();
			int endMinute = timeInfo.getCloseMinute();
			
			if(endHour > startHour){   //end比start大, 在同一天
				if(overHour > startHour && overHour < endHour){
					windowState = 1;
				}else if(overHour == startHour && overMinute >= startMinute && overHour < endHour){
					windowState = 1;
				}else if(overHour == endHour && overMinute <= endMinute && overHour > startHour){
					windowState = 1;
				}else {
					windowState = 0;
				}
			}else if(endHour == startHour){ //在一个小时内的情况
				if(overHour == startHour && overMinute > startMinute && overMinute <= endMinute){
					windowState = 1;
				}else {
					windowState = 0;
				}
			}else{   //end比start 小,
				// This branch handles a window that wraps past midnight, for example open at 22:00
				// and close at 06:30. At 23:10 the hour is above 22, so the else branch marks it
				// inside. At 12:00 the hour lies between 6 and 22 and neither boundary-minute test
				// passes, so it is outside.
				if(overHour <= startHour && overHour>= endHour){  //start比end的时间大
					if((overHour == startHour && overMinute >= startMinute) || (overHour == endHour && overMinute <= endMinute)){  //当前时间在上一个 范围内, 在start（小时）、minute（分钟）比较上
						windowState = 1;
					}else {
						windowState = 0;
					}
				}else{
					windowState = 1;
				}
			}
		}
		
		if (windowState != lastWindowState) {
			lastWindowState = windowState;
		} else
			result = false;
		return result;
	}
	
	public boolean isInWindow()
	{
		return lastWindowState == 1 ? true : false;
	}
}
