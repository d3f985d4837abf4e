/*
 * Close-button handler: dismisses the BubbleWindowView, then logs the "count_destop_action_close"
 * event to Umeng analytics with the view's context.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BubbleWindowCloseListener implements View.OnClickListener {
final BubbleWindowView owner;

BubbleWindowCloseListener(BubbleWindowView owner){this.owner=owner;}
@Override
public void onClick(View v) {
	
	owner.dismiss();
	MobclickAgent.onEvent(owner.getContext(),"count_destop_action_close");
	
}
}
