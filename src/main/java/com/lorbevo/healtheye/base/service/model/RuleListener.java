/*
 * Callback interface that receives the ReminderRule whose state changed.
 */
package com.lorbevo.healtheye.base.service.model;

public interface RuleListener {
	public void onRuleChanged(ReminderRule rule);
}
