/*
 * Finishes a floating-window slide: when the animator ends, sets the window's x to exactly targetX
 * and applies it, so the resting place does not depend on the last frame's truncated value.
 */
package com.lorbevo.healtheye.base.view;

import android.animation.Animator;

class FloatingWindowAnimatorListener implements Animator.AnimatorListener {
final FloatingWindowView owner;

FloatingWindowAnimatorListener(FloatingWindowView owner,int targetX){
	this.owner=owner;
	this.targetX=targetX;
}
private final int targetX;

@Override
public void onAnimationStart(Animator animation) {
	
}
@Override
public void onAnimationEnd(Animator animation) {
	owner.layoutParams.x = targetX;
	owner.windowManager.updateViewLayout(owner, owner.layoutParams);
}
@Override
public void onAnimationCancel(Animator animation) {
	
}
@Override
public void onAnimationRepeat(Animator animation) {
	
}
}
