/*
 * Task that, when run, starts the BubbleWindowView's fade-out.
 */
package com.lorbevo.healtheye.base.view;

class BubbleWindowRunnable implements Runnable{
final BubbleWindowView owner;

BubbleWindowRunnable(BubbleWindowView owner){this.owner=owner;}
@Override
public void run() {
	owner.fadeOut();
}
}
