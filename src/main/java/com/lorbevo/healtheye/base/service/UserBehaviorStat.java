/*
 * Collects eye-strain behaviour from the light, accelerometer and magnetometer sensors and the
 * clock, and feeds it into a FatigueTracker. start() builds six usage counters, an hourly log and
 * the tracker, and must run before any other method. pause() and resume() detach and reattach the
 * sensors, and pause() closes every open counter session. Every counter follows the same cycle:
 * state 1 opens a session at startTime, endTime follows the last matching event, and leaving the
 * condition sets state 0 and records the session. periodicUpdate(), called on a schedule, drives
 * the time-of-day counters, the hourly log and the fatigue score.
 */
package com.lorbevo.healtheye.base.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.service.model.ContinuousUseCounter;
import com.lorbevo.healtheye.base.service.model.ExtendedSessionCounter;
import com.lorbevo.healtheye.base.service.model.FocusSessionCounter;
import com.lorbevo.healtheye.base.service.model.HourlyUsageLog;
import com.lorbevo.healtheye.base.service.model.LongSessionCounter;
import com.lorbevo.healtheye.base.service.model.MarathonSessionCounter;
import com.lorbevo.healtheye.base.service.model.ProlongedSessionCounter;
import com.lorbevo.healtheye.scheme.model.EyeSettings;

import java.util.Calendar;

/**
 * 用户行为统计<br>
 */
public class UserBehaviorStat implements SensorEventListener
{
	
	public final int sampleRate = 10;
	
	/**
	 * Set by pause(); onSensorChanged and the time-of-day checks ignore input while it is true.
	 */
	private boolean paused;
	
	private Context context;
	
	private Sensor accelerometer;//加速度传感器
	private Sensor magnetometer;//地磁传感器
	private Sensor lightSensor;//光线传感器
	
	/**
	 * Both start zeroed, so until each sensor has reported once, the rotation matrix is built from
	 * a zero vector.
	 */
	private float[] gravityValues = new float[3];
	private float[] magneticValues = new float[3];
	/**
	 * Reference orientation in degrees, refreshed at most every 500 ms; motion means a reading
	 * more than 10 degrees away from it.
	 */
	private float[] stableOrientation = new float[3];
	
	private long lastOrientationTime = System.currentTimeMillis();
	
	/**
	 * 暗光环境计时
	 */
	private FocusSessionCounter darkUsage;
	
	/**
	 * 倾斜使用计时
	 */
	private ContinuousUseCounter tiltUsage;
	
	/**
	 * 强光环境下使用计时
	 */
	private LongSessionCounter brightUsage;
	
	/**
	 * 深夜使用计时
	 */
	private ExtendedSessionCounter lateNightUsage;
	
	/**
	 * 夜间使用计时
	 */
	private MarathonSessionCounter bedtimeUsage;
	
	/**
	 * 运动使用计时
	 */
	private ProlongedSessionCounter motionUsage;
	
	private HourlyUsageLog session;
	
	private FatigueTracker fatigueTracker;
	
	public UserBehaviorStat(Context context)
	{
		this.context = context;
	}

	

	/**
	 * Every call replaces all counters, the log and the tracker, so earlier totals are discarded.
	 * Without a saved scheme the default is count 30, maxScore 100 and total 10.
	 */
	public synchronized void start()
	{
		darkUsage = new FocusSessionCounter();
		tiltUsage = new ContinuousUseCounter();
		brightUsage = new LongSessionCounter();
		lateNightUsage = new ExtendedSessionCounter();
		bedtimeUsage = new MarathonSessionCounter();
		motionUsage = new ProlongedSessionCounter();
		
		session = new HourlyUsageLog();
		// The log session opens as active right away, and pause() is what closes it.
		session.setState(1);
		session.setStartTime(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		session.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		session.setHourStartMillis(System.currentTimeMillis());
		
		EyeSettings scheme = AppPreferences.getInstance(context).getProtectProgram();
		if (scheme == null)
		{
			scheme = new EyeSettings();
			scheme.setCount(30);
			scheme.setMaxScore(100);
			scheme.setTotal(10);
		}
		fatigueTracker = new FatigueTracker(this, scheme);
		
		registerSensors();
	}
	
	/**
	 * Dereferences every counter, so it needs start() to have run first.
	 */
	public synchronized void reset()
	{
		darkUsage.reset();
		tiltUsage.reset();
		brightUsage.reset();
		lateNightUsage.reset();
		bedtimeUsage.reset();
		motionUsage.reset();
		session.reset();
		fatigueTracker.reset();
	}
	
	/**
	 * Only detaches the sensors; open counter sessions stay open, because only pause() closes
	 * them.
	 */
	public synchronized void stop()
	{
		unregisterSensors();
	}
	
	/**
	 * Sensors are looked up once and cached, so resume() re-registers the same Sensor objects.
	 */
	private void registerSensors()
	{
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (accelerometer == null)
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (lightSensor == null)
			lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		if (magnetometer == null)
			magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	private void unregisterSensors()
	{
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
	}
	
	/**
	 * Reopens the hourly log only if pause() closed it, and counts the reopening with
	 * incrementRecordCount; the tracker then decays usedMinutes for the paused time.
	 */
	public synchronized void resume()
	{
		paused = false;
		registerSensors();
		
		//只要有活动，就产生一条近1小时使用记录
		if (session.getState() != 1)
		{
			session.setState(1);
			session.setStartTime(System.currentTimeMillis());
			
			session.setHourStartMillis(System.currentTimeMillis());
			session.incrementRecordCount();
		}
		
		fatigueTracker.onResume();
	}
	
	/**
	 * Every open counter is closed with now as its end so pause time is never counted; the
	 * tracker's onPause runs last.
	 */
	public synchronized void pause()
	{
		paused = true;
		unregisterSensors();
		
		if (motionUsage.getState() == 1)
		{
			motionUsage.setState(0);
			motionUsage.setEndTime(System.currentTimeMillis());
			motionUsage.addSessionToTotal();
			motionUsage.recordLongSession();
		}
		
		if (tiltUsage.getState() == 1)
		{
			tiltUsage.setState(0);
			tiltUsage.setEndTime(System.currentTimeMillis());
			tiltUsage.addSessionToTotal();
			tiltUsage.recordLongSession();
		}
		
		if (darkUsage.getState() == 1)
		{
			darkUsage.setState(0);
			darkUsage.setEndTime(System.currentTimeMillis());
			darkUsage.addSessionToTotal();
			darkUsage.recordLongSession();
		}
		
		if (brightUsage.getState() == 1)
		{
			brightUsage.setState(0);
			brightUsage.setEndTime(System.currentTimeMillis());
			brightUsage.addSessionToTotal();
			brightUsage.recordLongSession();
		}
		
		// The hourly log closes by folding elapsed time into the current hour, not by recording a
		// long session.
		if (session.getState() == 1)
		{
			session.setState(0);
			session.setEndTime(System.currentTimeMillis());
			session.addSessionToTotal();
			session.accumulateHourElapsed();
		}
		
		if (lateNightUsage.getState() == 1)
		{
			lateNightUsage.setState(0);
			lateNightUsage.setEndTime(System.currentTimeMillis());
			lateNightUsage.addSessionToTotal();
			lateNightUsage.recordLongSession();
		}
		
		if (bedtimeUsage.getState() == 1)
		{
			bedtimeUsage.setState(0);
			bedtimeUsage.setEndTime(System.currentTimeMillis());
			bedtimeUsage.addSessionToTotal();
			bedtimeUsage.recordLongSession();
		}
		
		fatigueTracker.onPause();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (paused)
			return;
		
		Sensor sensor = event.sensor;
		int sensorType = sensor.getType();
		
		// A light reading feeds both the dark and the bright check and then returns early, because
		// it takes no part in orientation.
		if (sensorType == Sensor.TYPE_LIGHT)
		{
			checkLight(event);
			checkBrightness(event);
			return;
		}
		
		if (sensorType == Sensor.TYPE_ACCELEROMETER)
	    	gravityValues = event.values;
		else if (sensorType == Sensor.TYPE_MAGNETIC_FIELD)
			magneticValues = event.values;
	    
		float[] orientation = new float[3];
 	    
 	    float[] R = new float[9];
 	    
 	    // getOrientation returns azimuth, pitch and roll in radians, in that order; they are
 	    // turned into degrees for the thresholds below.
 	    SensorManager.getRotationMatrix(R, null, gravityValues, magneticValues);
 	    SensorManager.getOrientation(R, orientation);
 	    
 	    orientation[0] = (float) Math.toDegrees(orientation[0]);
 	    orientation[1] = (float) Math.toDegrees(orientation[1]);
 	    orientation[2] = (float) Math.toDegrees(orientation[2]);
 	    
 	    // Motion is checked before the reference refresh, so each reading is compared with an
 	    // orientation up to 500 ms old.
 	    checkMotion(orientation);
 	    
 	    if (System.currentTimeMillis() - lastOrientationTime >= 500)
 	    {
 	    	stableOrientation[0] = orientation[0];
 	    	stableOrientation[1] = orientation[1];
 	    	stableOrientation[2] = orientation[2];
 	    	lastOrientationTime = System.currentTimeMillis();
 	    }
 	    
 	    // Tilt is not sampled while a motion session is open, so movement is not counted as tilted
 	    // use.
 	    if (motionUsage.getState() != 1)
 	    	checkTilt(orientation);
	}
	
	/**
	 * Example: a roll going from 5 to 20 degrees differs by 15 > 10 and opens or extends a motion
	 * session; the session closes only after more than 2 s without such a jump.
	 */
	private void checkMotion(float[] orientation)
	{
		if (this.motionUsage == null)
			return;
		
		if (Math.abs(orientation[0] - stableOrientation[0]) > 10
			|| Math.abs(orientation[1] - stableOrientation[1]) > 10
			|| Math.abs(orientation[2] - stableOrientation[2]) > 10)
		{
			if (motionUsage.getState() != 1)
			{
				//记录运动统计开始时间
				motionUsage.setState(1);
				motionUsage.setStartTime(System.currentTimeMillis());
			}
			
			//记录当前事件点
			motionUsage.setEndTime(System.currentTimeMillis());
		}
		else
		{
			if (motionUsage.getState() == 1 && System.currentTimeMillis() - motionUsage.getEndTime() > 2000)
			{
				//记录运动统计结束时间，持久化
				motionUsage.setState(0);
				motionUsage.addSessionToTotal();
				motionUsage.recordLongSession();
				
				// endTime is reset to the closing time after the session is recorded, which only
				// stamps the closed counter.
				motionUsage.setEndTime(System.currentTimeMillis());
			}
		}
	}
	
	private void checkTilt(float[] orientation)
	{
		if (tiltUsage == null)
			return;
		
		// orientation[2] is roll, so holding the phone rolled more than 45 degrees either way
		// counts as tilted.
		if (Math.abs(orientation[2]) > 45)
		{
			if (tiltUsage.getState() != 1)
			{
				//记录倾斜使用统计开始时间
				tiltUsage.setState(1);
				tiltUsage.setStartTime(System.currentTimeMillis());
			}
			
			//记录当前事件点
			tiltUsage.setEndTime(System.currentTimeMillis());
		}
		else
		{
			//离开倾斜状态超过2秒才结束
			if (tiltUsage.getState() == 1 && System.currentTimeMillis() - tiltUsage.getEndTime() > 2000)
			{
				//记录倾斜使用统计结束时间，持久化
				tiltUsage.setState(0);
				tiltUsage.addSessionToTotal();
				tiltUsage.recordLongSession();
				
				tiltUsage.setEndTime(System.currentTimeMillis());
			}
		}
	}
	
	private void checkLight(SensorEvent event)
	{
		float[] values = event.values;
		if (darkUsage == null)
			return;
		
		// Below 20 lux counts as dark; unlike tilt and motion, the session closes on the first
		// brighter reading, with no 2 s grace.
		if (values[0] < 20)
		{
			if (darkUsage.getState() != 1)
			{
				//记录统计开始时间
				darkUsage.setState(1);
				darkUsage.setStartTime(System.currentTimeMillis());
			}
			
			//记录当前事件点
			darkUsage.setEndTime(System.currentTimeMillis());
		}
		else
		{
			if (darkUsage.getState() == 1)
			{
				//记录统计结束时间，持久化
				darkUsage.setState(0);
				darkUsage.setEndTime(System.currentTimeMillis());
				darkUsage.addSessionToTotal();
				darkUsage.recordLongSession();
			}
		}
	}
	
	private void checkBrightness(SensorEvent event)
	{
		float[] values = event.values;
		if (brightUsage == null)
			return;
		
		// 10000 lux or more counts as bright light, and the session ends on the first dimmer
		// reading.
		if (values[0] >= 10000)
		{
			if (brightUsage.getState() != 1)
			{
				//记录统计开始时间
				brightUsage.setState(1);
				brightUsage.setStartTime(System.currentTimeMillis());
			}
			
			//记录当前事件点
			brightUsage.setEndTime(System.currentTimeMillis());
		}
		else
		{
			if (brightUsage.getState() == 1)
			{
				//记录统计结束时间，持久化
				brightUsage.setState(0);
				brightUsage.setEndTime(System.currentTimeMillis());
				brightUsage.addSessionToTotal();
				brightUsage.recordLongSession();
			}
		}
	}
	
	/**
	 * Because && binds tighter than ||, the window is 00:31 to 04:59, which hands over from the
	 * bedtime window at 00:30.
	 */
	private void updateLateNight()
	{
		if (paused)
			return;
		
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int miniute = calendar.get(Calendar.MINUTE);
		
		//夜猫子使用情况采集
    	if (hour > 0 && hour <= 4
    		|| hour == 0 && miniute > 30 && miniute <= 59)
    	{
			if (lateNightUsage.getState() != 1)
			{
				//记录统计开始时间
				lateNightUsage.setState(1);
				lateNightUsage.setStartTime(System.currentTimeMillis());
			}
			
			//记录当前事件点
			lateNightUsage.setEndTime(System.currentTimeMillis());
    	}
    	else
    	{
    		if (lateNightUsage.getState() == 1)
			{
				//记录统计结束时间，持久化
    			lateNightUsage.setState(0);
    			lateNightUsage.setEndTime(System.currentTimeMillis());
    			lateNightUsage.addSessionToTotal();
    			lateNightUsage.recordLongSession();
			}
    	}
	}
	
	/**
	 * The window is 22:00 to 00:30; both checks run only on periodicUpdate, so a boundary is
	 * noticed one scheduled call late at most.
	 */
	private void updateBedtime()
	{
		if (paused)
			return;
		
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int miniute = calendar.get(Calendar.MINUTE);
		//使用情况采集
    	if (hour >= 22 && hour <= 23 && miniute >= 0 && miniute <= 59
    		|| hour == 0 && miniute >= 0 && miniute <= 30)
    	{
			if (bedtimeUsage.getState() != 1)
			{
				//记录统计开始时间
				bedtimeUsage.setState(1);
				bedtimeUsage.setStartTime(System.currentTimeMillis());
			}
			
			//记录当前事件点
			bedtimeUsage.setEndTime(System.currentTimeMillis());
    	}
    	else
    	{
    		if (bedtimeUsage.getState() == 1)
			{
				//记录统计结束时间，持久化
    			bedtimeUsage.setState(0);
    			bedtimeUsage.setEndTime(System.currentTimeMillis());
    			bedtimeUsage.addSessionToTotal();
    			bedtimeUsage.recordLongSession();
			}
    	}
	}

	/**
	 * 定时执行<br>
	 */
	public synchronized void periodicUpdate()
	{
		// The time-of-day checks test paused themselves; updateScore runs last so it sees session
		// counts that include any session these calls just closed.
		updateLateNight();
		updateBedtime();
		
		if (paused)
			return;
		
		if (session != null)
			session.recordHour();
		
		fatigueTracker.updateScore();
	}



	public FocusSessionCounter getDarkUsage()
	{
		return darkUsage;
	}



	public ContinuousUseCounter getTiltUsage()
	{
		return tiltUsage;
	}



	public LongSessionCounter getBrightUsage()
	{
		return brightUsage;
	}



	public ExtendedSessionCounter getLateNightUsage()
	{
		return lateNightUsage;
	}



	public MarathonSessionCounter getBedtimeUsage()
	{
		return bedtimeUsage;
	}



	public ProlongedSessionCounter getMotionUsage()
	{
		return motionUsage;
	}



	public HourlyUsageLog getSession()
	{
		return session;
	}



	public FatigueTracker getFatigueTracker()
	{
		return fatigueTracker;
	}
	
	/**
	 * A null scheme is ignored and the tracker keeps its current one.
	 */
	public void setScheme(EyeSettings scheme)
	{
		if (scheme != null)
			fatigueTracker.setScheme(scheme);
	}

	public Context getContext()
	{
		return context;
	}
	
}
