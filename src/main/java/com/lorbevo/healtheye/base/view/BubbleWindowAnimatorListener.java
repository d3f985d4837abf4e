/*
 * Dismisses a BubbleWindowView when its animation ends; the start, repeat and cancel callbacks do
 * nothing, so the end callback is the only one that acts.
 */
package com.lorbevo.healtheye.base.view;

import android.animation.Animator;

class BubbleWindowAnimatorListener implements Animator.AnimatorListener {
final BubbleWindowView owner;

BubbleWindowAnimatorListener(BubbleWindowView owner){this.owner=owner;}
@Override
public void onAnimationStart(Animator animation) {
	
}
@Override
public void onAnimationRepeat(Animator animation) {
	
}
@Override
public void onAnimationEnd(Animator animation) {
	owner.dismiss();
	
}
@Override
public void onAnimationCancel(Animator animation) {
	
}
}
