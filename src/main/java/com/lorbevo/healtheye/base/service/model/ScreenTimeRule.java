/*
 * Reminder rule that, after the base interval has passed, warns when today's total session minutes
 * exceed the scheme level or when the fatigue score goes above 90 or 110.
 */
package com.lorbevo.healtheye.base.service.model;

import com.lorbevo.healtheye.base.service.UserBehaviorStat;

public class ScreenTimeRule extends ReminderRule {
	public ScreenTimeRule(UserBehaviorStat behaviorStat)
	{
		super(behaviorStat);
	}

	@Override
	public boolean shouldRemind() {
		boolean result = false;
		if(super.shouldRemind() && behaviorStat != null)
		{
			// The cast is applied before the division, so 7,260 seconds becomes 121 minutes.
			int minute = (int)behaviorStat.getSession().getElapsedTotal() / 60;
		
			if(minute > behaviorStat.getFatigueTracker().getScheme().getLevel()){
				message = "\u4eca\u65e5\u7528\u773c\u603b\u91cf\u5df2\u8d85\u6807\uff0c\u9002\u53ef\u800c\u6b62\u54e6\uff01";  //总量超标
				result = true;
			}else {
				int fatigueScore = behaviorStat.getFatigueTracker().getFatigueScore();  //疲劳值
				
				// The higher threshold is tested first. A score of 100 picks the second message,
				// and a score of 90 or less sets no message.
				if(fatigueScore>110){
					message = "\u771f\u4e0d\u5fcd\u5fc3\u770b\u5230\u4e3b\u4eba\u6467\u6b8b\u81ea\u5df1\u4e86\uff0c\u773c\u775b\u60a3\u75c5\u98ce\u9669\u5728\u63d0\u9ad8\uff01";  //负荷超负
					result = true;
				}else if(fatigueScore>90){
					message = "\u773c\u775b\u5728\u8d85\u8d1f\u8377\u8fd0\u8f6c\uff0c\u8981\u4e0d\u6b47\u4f1a\u5427~";  //负载很重
					result = true;
				}
			}

		}
		return result;
	}
}
