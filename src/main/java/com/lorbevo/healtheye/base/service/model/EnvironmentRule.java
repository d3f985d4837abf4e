/*
 * Reminder rule that, once the base interval has passed, picks a message for the first environment
 * tracker in behaviorStat whose current session has reached the long-session length.
 */
package com.lorbevo.healtheye.base.service.model;

import com.lorbevo.healtheye.base.service.UserBehaviorStat;

public class EnvironmentRule extends ReminderRule {

	public EnvironmentRule(UserBehaviorStat behaviorStat)
	{
		super(behaviorStat);
	}

	@Override
	public boolean shouldRemind() {
		boolean result = false;
		
		// The order of checks sets the priority: dark, bright, tilt, motion, late night, then
		// bedtime. Only the first match sets message. When nothing matches, message keeps whatever
		// an earlier call left in it.
		if (super.shouldRemind() && behaviorStat != null)
		{
			if (behaviorStat.getDarkUsage().isCurrentSessionLong()) {
				message = "\u9ed1\u6697\u73af\u5883\u4e2d\u5efa\u8bae\u5c06\u84dd\u5149\u8fc7\u6ee4\u5f00\u5230\u6700\u5927\u3002";  //暗环境
				result = true;
			}else if (behaviorStat.getBrightUsage().isCurrentSessionLong()) {
				message = "\u5f3a\u5149\u4e0b\u770b\u5c4f\u5e55\u628a\u773c\u775b\u90fd\u5feb\u4eae\u778e\u4e86\uff01";  // 亮环境
				result = true;
			} else if (behaviorStat.getTiltUsage().isCurrentSessionLong()) {
				message = "\u8eba\u7740\u770b\u624b\u673a\u5bf9\u5355\u773c\u538b\u8feb\u5927\uff0c\u6ce8\u610f\u5e38\u53d8\u6362\u59ff\u52bf";  //倾斜
				result = true;
			} else if (behaviorStat.getMotionUsage().isCurrentSessionLong()) {
				message = "\u6643\u5230\u6211\u90fd\u5410\u5566~\u6643\u52a8\u73af\u5883\u4f1a\u52a0\u5267\u773c\u775b\u75b2\u52b3";  //晃动
				result = true;
			} else if (behaviorStat.getLateNightUsage().isCurrentSessionLong()) {
				// The late-night and bedtime cases use the same message text.
				message ="\u6b64\u65f6\u8fc7\u5ea6\u73a9\u624b\u673a\u5f71\u54cd\u809d\u810f\u5065\u5eb7~\u65e9\u70b9\u4f11\u606f\u5427";  //深夜前
				result = true;
			} else if (behaviorStat.getBedtimeUsage().isCurrentSessionLong()) {
				message ="\u6b64\u65f6\u8fc7\u5ea6\u73a9\u624b\u673a\u5f71\u54cd\u809d\u810f\u5065\u5eb7~\u65e9\u70b9\u4f11\u606f\u5427";  //睡前
				result = true;
			}
		}
		
		return result;
	}
}
