/*
 * Per-app usage record that adds a package name, a category code taken from the constants below,
 * and a launch counter to the timing fields it inherits from Behavior.
 */
package com.lorbevo.healtheye.service.stat.model;

public class AppBehavior extends Behavior {
	
	private String packageName;
	/**
	 * Stays -1 until setAppType assigns one of the category codes.
	 */
	private int appType = -1;
	/**
	 * Starts at 1 so the launch that creates the record is counted; incLaunchTimes adds each later
	 * launch.
	 */
	private int appLaunchTimes = 1;

	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	public int getAppLaunchTimes() {
		return appLaunchTimes;
	}
	public void setAppLaunchTimes(int appLaunchTimes) {
		this.appLaunchTimes = appLaunchTimes;
	}
	
	public void incLaunchTimes() {
		this.appLaunchTimes++;
	}
	
	/**
	 * 社交类
	 */
	public static final int SOCIAL = 0;
	/**
	 * 视频类
	 */
	public static final int VIDEO = 1;
	/**
	 * 阅读类
	 */
	public static final int READ = 2;
	/**
	 * 消费类
	 */
	public static final int SHOPPING = 3;
	/**
	 * 娱乐类
	 */
	public static final int GAME = 4;
	/**
	 * 其它类
	 */
	public static final int OTHER = 5;
	
	
}
