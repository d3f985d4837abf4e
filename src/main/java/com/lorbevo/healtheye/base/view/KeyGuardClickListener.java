/*
 * Click listener for a KeyGuardView whose onClick does nothing.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

class KeyGuardClickListener implements View.OnClickListener {
final KeyGuardView owner;

KeyGuardClickListener(KeyGuardView owner){this.owner=owner;}

@Override
public void onClick(View v) {
	
}
}
