/*
 * Grows a CircleBorderView arc on each animation frame: the animated scale times progress/max sets
 * a sweep of that fraction of 360 degrees, centred on 90.
 */
package com.lorbevo.healtheye.base.view;

import android.animation.ValueAnimator;

class CircleBorderAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
final CircleBorderView owner;

CircleBorderAnimatorUpdater(CircleBorderView owner){this.owner=owner;}
@Override
public void onAnimationUpdate(ValueAnimator animation) {
	owner.percentScale = (Float) animation.getAnimatedValue();
	owner.startAngle = 90 - owner.percentScale * (owner.progress/owner.max) * 180;
	owner.sweepAngle = (90 - owner.startAngle) * 2;
	owner.invalidate();
	
}
}
