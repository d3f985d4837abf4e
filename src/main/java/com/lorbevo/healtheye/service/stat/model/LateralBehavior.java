/*
 * Timing record that counts finished intervals of at least BAD_PERSIST_TIME seconds.
 */
package com.lorbevo.healtheye.service.stat.model;

public class LateralBehavior extends Behavior {
	private int badNum;
	
	/**
	 * Call after setting the end stamp; an interval of 299 seconds is not counted.
	 */
	public void countBadNum() {
		if (this.getEndTime() > this.getStartTime()
				&& ((this.getEndTime() - this.getStartTime()) / 1000) >= BAD_PERSIST_TIME ) {
			this.badNum++;
		}
	}
	
	@Override
    public void reset() {
    	super.reset();
    	badNum = 0;
    }

	public int getBadNum() {
		return badNum;
	}
	
	public boolean isBad() {
		return this.getPersistTime() >= BAD_PERSIST_TIME ;
	}
	
}
