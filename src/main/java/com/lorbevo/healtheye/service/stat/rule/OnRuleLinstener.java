/*
 * Callback interface through which a Rule is handed to the implementer.
 */
package com.lorbevo.healtheye.service.stat.rule;

/**
 * 接收规则触发监听
 */
public interface OnRuleLinstener {

	public void onRuleTrigger(Rule rule);
}
