/*
 * Key listener for SecurityPasswordEditText: releasing the delete key removes the last digit and
 * consumes the event, while any other key or action returns false for default handling.
 */
package com.lorbevo.healtheye.base.view;

import android.view.KeyEvent;
import android.view.View;

class SecurityPasswordKeyListener implements View.OnKeyListener {
final SecurityPasswordEditText owner;

SecurityPasswordKeyListener(SecurityPasswordEditText owner){this.owner=owner;}

@Override
public boolean onKey(View v, int keyCode, KeyEvent event) {
	boolean isHandled = true;
			
	if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) { // 删除键松开
		owner.removeLastDigit();
	} else { 
		isHandled = false;
	}
			
	return isHandled;
	
}
}
