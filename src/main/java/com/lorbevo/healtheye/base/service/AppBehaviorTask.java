/*
 * Timer task that refreshes the shared AppBehaviorStat unless its screenOff flag is set, and
 * swallows any exception so the Timer thread keeps running.
 */
package com.lorbevo.healtheye.base.service;

import java.util.TimerTask;

class AppBehaviorTask extends TimerTask
{

	private AppBehaviorStat stat;
	
	AppBehaviorTask(AppBehaviorStat stat)
	{
		super();
		
		this.stat = stat;
	}

	@Override
	public void run()
	{
		try
		{
			if (stat.screenOff)
				return;
			
			stat.refresh();
		}
		catch (Exception e)
		{

		}
	}

}
