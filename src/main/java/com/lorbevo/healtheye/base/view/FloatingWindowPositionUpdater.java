/*
 * Moves a FloatingWindowView on each animation frame by writing the Float value, truncated to int,
 * into its layout x and pushing the params to the WindowManager.
 */
package com.lorbevo.healtheye.base.view;

import android.animation.ValueAnimator;

class FloatingWindowPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
final FloatingWindowView owner;
FloatingWindowPositionUpdater(FloatingWindowView owner){this.owner=owner;}
@Override
public void onAnimationUpdate(ValueAnimator animation) {
	float value = (Float) animation.getAnimatedValue();
	owner.layoutParams.x = (int)value;
	owner.windowManager.updateViewLayout(owner, owner.layoutParams);
	
}
}
