/*
 * Task that hides the ChildLockHomeView's error text, using INVISIBLE so the layout keeps its
 * space.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

class ChildLockHideRunnable implements Runnable {
final ChildLockHomeView owner;

ChildLockHideRunnable(ChildLockHomeView owner){this.owner=owner;}
@Override
public void run() {
	owner.errorText.setVisibility(View.INVISIBLE);
	
}
}
