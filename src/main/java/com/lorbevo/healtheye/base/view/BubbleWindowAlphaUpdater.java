/*
 * Fades a BubbleWindowView by copying each animation frame's Float value into the view's alpha, so
 * the animator's range sets the opacity.
 */
package com.lorbevo.healtheye.base.view;

import android.animation.ValueAnimator;

class BubbleWindowAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
final BubbleWindowView owner;

BubbleWindowAlphaUpdater(BubbleWindowView owner){this.owner=owner;}

@Override
public void onAnimationUpdate(ValueAnimator animation) {
	float value = (Float) animation.getAnimatedValue();
	owner.setAlpha(value);
	
}
}
