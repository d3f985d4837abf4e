package com.lorbevo.healtheye.base.service;

import android.animation.ValueAnimator;

class BrightnessAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final LightManager owner;
	private final float from;
	private final float to;

	BrightnessAnimatorListener(LightManager owner, float from, float to) {
		this.owner = owner;
		this.from = from;
		this.to = to;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Maps the 0..1 fraction onto from..to; the handler applies it and tells the light panel.
		float value = from + (to - from) * (Float) animation.getAnimatedValue();
		owner.postMessage(3, 0, owner.currentType, value);
	}
}
