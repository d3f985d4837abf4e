/*
 * Click handler that only logs the "count_destop_action_touch" event to Umeng analytics; the
 * BubbleWindowView itself is left unchanged.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BubbleWindowTouchListener implements View.OnClickListener {
final BubbleWindowView owner;

BubbleWindowTouchListener(BubbleWindowView owner){this.owner=owner;}

@Override
public void onClick(View v) {
	MobclickAgent.onEvent(owner.getContext(), "count_destop_action_touch");
	
}
}
