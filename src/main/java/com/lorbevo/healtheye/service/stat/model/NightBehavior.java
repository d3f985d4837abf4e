/*
 * Behavior that counts finished intervals lasting at least BAD_PERSIST_TIME seconds, and can
 * report whether the running one already does.
 */
package com.lorbevo.healtheye.service.stat.model;

public class NightBehavior extends Behavior {
	/**
	 * 不良持续次数
	 */
	private int badNum;
	
	public void countBadNum() {
		// Integer seconds are compared, so an interval of 299.9 seconds does not count.
		if (this.getEndTime() > this.getStartTime()
				&& ((this.getEndTime() - this.getStartTime()) / 1000) >= BAD_PERSIST_TIME) {
			this.badNum++;
		}
	}
	
	@Override
    public void reset() {
    	super.reset();
    	this.badNum = 0;
    }

	public int getBadNum() {
		return badNum;
	}
	
	public boolean isBad() {
		return this.getPersistTime() >= BAD_PERSIST_TIME ;
	}

}
