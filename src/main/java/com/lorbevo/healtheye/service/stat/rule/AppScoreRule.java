/*
 * Rule that fires once the base interval allows it, and then only if today's screen minutes exceed
 * the plan duration or the score is above 90. Each case sets its own message.
 */
package com.lorbevo.healtheye.service.stat.rule;

import com.lorbevo.healtheye.service.stat.UserBehaviorStat;

public class AppScoreRule extends Rule {

	public AppScoreRule(UserBehaviorStat userBehaviorStat) {
		super(userBehaviorStat);
	}
	
	@Override
	public boolean isTrigger() {

		if (super.isTrigger() && mUserBehaviorStat != null) {
			// The cast applies before the division, so 5430 seconds gives 90 whole minutes.
			int totalMinute = (int) mUserBehaviorStat.getScreenBehavior().getTotalTime() / 60;
			if (totalMinute > mUserBehaviorStat.getScoreManager().getUsePlan().getDuration()) {
				this.mMessage = "今日用眼总量已超标，适可而止哦！";
				return true;
			}
			
			int score = mUserBehaviorStat.getScoreManager().getScore();
			// Checked before the >90 case, since a score of 111 would meet both.
			if (score > 110) {
				this.mMessage = "真不忍心看到主人摧残自己了，眼睛患病风险在提高！";
				return true;
			}
			if (score > 90) {
				this.mMessage = "眼睛在超负荷运转，要不歇会吧~";
				return true;
			}
		}
		
		return false;
	}

}
