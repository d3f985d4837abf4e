/*
 * Behavior with a count of finished intervals reaching BAD_PERSIST_TIME seconds.
 */
package com.lorbevo.healtheye.service.stat.model;

public class LightBehavior extends Behavior {
	private int badNum;
	
	public void countBadNum() {
		if (this.getEndTime() > this.getStartTime() 
				&& ((this.getEndTime() - this.getStartTime()) / 1000) >= BAD_PERSIST_TIME ) {
			badNum++;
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
