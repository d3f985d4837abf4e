/*
 * Rule that checks six behaviors in a fixed order and sets the message of the first one found bad,
 * so later behaviors are not examined. The night and morning cases share one message.
 */
package com.lorbevo.healtheye.service.stat.rule;

import com.lorbevo.healtheye.service.stat.UserBehaviorStat;

public class BehaviorRule extends Rule {
	
	public BehaviorRule(UserBehaviorStat userBehaviorStat) {
		super(userBehaviorStat);
	}
	
	@Override
	public boolean isTrigger() {
		// With no stat object, or inside the alert interval, nothing fires.
		if (super.isTrigger() && mUserBehaviorStat != null) {
			if (mUserBehaviorStat.getDarkBehavior().isBad()) {
				this.mMessage = "黑暗环境中建议将蓝光过滤开到最大。";
				return true;
			} else if (mUserBehaviorStat.getLightBehavior().isBad()) {
				this.mMessage = "强光下看屏幕把眼睛都快亮瞎了！";
				return true;
			} else if (mUserBehaviorStat.getLateralBehavior().isBad()) {
				this.mMessage = "躺着看手机对单眼压迫大，注意常变换姿势";
				return true;
			} else if (mUserBehaviorStat.getShakeBehavior().isBad()) {
				this.mMessage = "晃到我都吐啦~晃动环境会加剧眼睛疲劳";
				return true;
			} else if (mUserBehaviorStat.getNightBehavior().isBad()) {
				this.mMessage = "此时过度玩手机影响肝脏健康~早点休息吧";
				return true;
			} else if (mUserBehaviorStat.getMorningBehavior().isBad()) {
				this.mMessage = "此时过度玩手机影响肝脏健康~早点休息吧";
				return true;
			}
			
		}
		
		return false;
	}

}
