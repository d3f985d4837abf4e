/*
 * Sets the final CircleBorderView arc when its animation ends: the scale returns to 1, so a
 * progress/max of 0.5 gives a start of 0 degrees and a sweep of 180, centred on 90.
 */
package com.lorbevo.healtheye.base.view;

import android.animation.Animator;

class CircleBorderAnimatorListener implements Animator.AnimatorListener {
final CircleBorderView owner;

CircleBorderAnimatorListener(CircleBorderView owner){this.owner=owner;}
@Override
public void onAnimationStart(Animator animation) {
	
}
@Override
public void onAnimationRepeat(Animator animation) {
	
}
@Override
public void onAnimationEnd(Animator animation) {
	owner.percentScale = 1;
	owner.startAngle = 90 - (owner.progress/owner.max) * 180;
	owner.sweepAngle = (90 - owner.startAngle) * 2;
	owner.invalidate();
	
}
@Override 
public void onAnimationCancel(Animator animation)  {
	
}
}
