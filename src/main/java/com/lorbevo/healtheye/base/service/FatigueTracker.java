/*
 * Keeps a rest score and a fatigue score, both clamped to 0..100, against an EyeSettings scheme
 * whose count is the session budget in minutes. onPause() folds the finished session into
 * usedMinutes and moves restScore along a curve centred on 90% of count. onResume() decays
 * usedMinutes according to how long the tracker was paused. updateScore() applies the same curve
 * to the live session on top of restScore, then takes 5 points off for every session recorded by
 * the owner's six usage counters. Each of pause and resume reads the timestamp the other one set,
 * so the two calls are expected to alternate.
 */
package com.lorbevo.healtheye.base.service;

import com.lorbevo.healtheye.scheme.model.EyeSettings;

/**
 * 疲劳统计<br>
 */
public class FatigueTracker
{
	/**
	 * Baseline carried between sessions; fatigueScore is rebuilt from it on every updateScore()
	 * call.
	 */
	private int restScore = 50;
	
	/**
	 * 疲劳度
	 */
	private int fatigueScore = 50;
	
	/**
	 * Stays 0 until the first onPause, so a resume before any pause sees a huge gap and clears
	 * usedMinutes.
	 */
	private long pausedAt;
	
	/**
	 * 上一次启动开始时间
	 */
	private long sessionStart;
	
	/**
	 * 历史累计使用时长（分钟）<br>
	 */
	private int usedMinutes;
	
	private EyeSettings scheme;
	
	private UserBehaviorStat owner;
	
	public FatigueTracker(UserBehaviorStat owner, EyeSettings scheme)
	{
		this.owner = owner;
		this.scheme = scheme;
		
		sessionStart = System.currentTimeMillis();
	}
	
	public void reset()
	{
		restScore = 50;
		fatigueScore = 50;
		usedMinutes = 0;
	}
	
	public void setScheme(EyeSettings scheme)
	{
		this.scheme = scheme;
	}
	
	/**
	 * Example with total 10 and count 30: usedMinutes 20 and a 4-minute pause give 20 - 4/10*30 =
	 * 8; a pause of 10 minutes or more clears it. A total of 0 skips the decay.
	 */
	public void onResume()
	{
		sessionStart = System.currentTimeMillis();
		
		if (scheme != null)
		{
			long millis = System.currentTimeMillis() - pausedAt;
			int minutes = (int) (millis / 60 / 1000);
			//累计使用时长衰减
			float total = scheme.getTotal();
			if (total > 0)
			{
				if (minutes >= total)
					usedMinutes = 0;
				else
					usedMinutes = (int) (usedMinutes - minutes / total * scheme.getCount());
			}
			usedMinutes = Math.max(usedMinutes, 0);
		}
	}
	
	public void onPause()
	{
		pausedAt = System.currentTimeMillis();
		
		if (scheme != null)
		{
			long millis = System.currentTimeMillis() - sessionStart;
			int minutes = (int) (millis / 60 / 1000);
			
			int count = scheme.getCount();
			if (count > 0)
			{
				// Example with count 30: the warning line is 27; with usedMinutes 20 and a
				// 10-minute session the offset is 10*0.5 = 5, less (10+20-27)*1.5 = 4.5, giving
				// 0.5; at or past the line the offset is always -30.
				float warningCount = count * 0.9f;
				float diffStartWarning = warningCount - usedMinutes;
				float coffset = 0;
				if (diffStartWarning > 0)
				{
					//低于警戒线范围
					coffset = (float) ((float) minutes * 0.5f);
					//如果超过警戒线同样被衰减
					float diffWarning = minutes + usedMinutes - warningCount;
					if (diffWarning > 0)
						coffset -= (float) ((double) diffWarning * 1.5d);
				}
				else
				{
					//高于警戒线范围
					coffset = -count * 1;
				}
				
				// The compound assignment narrows the float sum back to int by truncation, so 50 +
				// 0.5 stays 50.
				restScore += coffset;
				restScore = Math.max(restScore, 0);
				restScore = Math.min(restScore, 100);
			}
			
			//累计使用时长
			usedMinutes += minutes;
		}
	}
	
	/**
	 * 刷新疲劳度<br>
	 */
	public void updateScore()
	{
		if (scheme == null)
			return;
		
		long millis = System.currentTimeMillis() - sessionStart;
		int minutes = (int) (millis / 60 / 1000);
		if (scheme != null)
		{
			int count = scheme.getCount();
			if (count > 0)
			{
				float warningCount = count * 0.9f;
				float diffStartWarning = warningCount - usedMinutes;
				float coffset = 0;
				if (diffStartWarning > 0)
				{
					//低于警戒线范围
					coffset = (float) ((float) minutes * 0.5f);
					//如果超过警戒线同样被衰减
					float diffWarning = minutes + usedMinutes - warningCount;
					if (diffWarning > 0)
						coffset -= (float) ((double) diffWarning * 1.5d);
				}
				else
				{
					//高于警戒线范围
					coffset = -count * 1;
				}
				
				// Starts again from restScore each time, so the live-session offset is never
				// applied twice.
				fatigueScore = (int) restScore;
				fatigueScore += coffset;
				// Each recorded session of the six counters costs 5 points; e.g. two dark and one
				// tilt session subtract 15.
				long sum = 0;
				sum += owner.getDarkUsage().getSessionCount() * 5;
				sum += owner.getTiltUsage().getSessionCount() * 5;
				sum += owner.getBrightUsage().getSessionCount() * 5;
				sum += owner.getLateNightUsage().getSessionCount() * 5;
				sum += owner.getBedtimeUsage().getSessionCount() * 5;
				sum += owner.getMotionUsage().getSessionCount() * 5;
				
				fatigueScore -= sum;
				fatigueScore = Math.max(fatigueScore, 0);
				
				fatigueScore = Math.min(fatigueScore, 100);
			}
		}
	}
	
	public int getFatigueScore()
	{
		return fatigueScore;
	}
	
	/**
	 * 获取本次启动使用占比<br>
	 */
	public int getUsedPercent()
	{
		if (scheme == null)
			return 0;
		
		long millis = 0;
		// The live span counts only when the tracker is resumed, which is when sessionStart is
		// later than pausedAt; e.g. count 30, used 20 and live 4 give 80.
		if (sessionStart > pausedAt && scheme != null)
			millis = System.currentTimeMillis() - sessionStart;
		
		int minutes = (int) (millis / 60 / 1000);
		float count = scheme.getCount();
		
		float ratio = (float) (minutes + usedMinutes) / count;
		
		ratio *= 100;
		
		return (int) ratio;
	}
	
	public EyeSettings getScheme()
	{
		return scheme;
	}
	
	/**
	 * 获取下一次休息还剩的分钟数，以本次启动计算<br>
	 */
	public int getRemainingMinutes()
	{
		// Unlike getUsedPercent, the live span here is counted from sessionStart even while
		// paused; e.g. count 30, used 20 and live 4 leave 6, floored at 0.
		if (scheme == null)
			return 0;
		
		long millis = System.currentTimeMillis() - sessionStart;
		int minutes = (int) (millis / 60 / 1000);
		int left = minutes + usedMinutes;
		int count = scheme.getCount();
		return Math.max(count - left, 0);
	}
	
}
