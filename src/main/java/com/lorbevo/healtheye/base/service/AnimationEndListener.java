package com.lorbevo.healtheye.base.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
	final LightManager owner;

	AnimationEndListener(LightManager owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Sensor readings are taken again once the fade is over.
		owner.animating = false;
	}
}
