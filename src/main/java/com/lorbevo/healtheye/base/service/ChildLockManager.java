/*
 * Singleton that enforces a screen-time limit by putting a full-screen ChildLockView window over
 * other apps. start() loads the ChildConfig, starts the usage clock and a "lock" HandlerThread,
 * and registers screen, minute-tick and call-state listeners; stop() undoes each of them.
 * Screen-on time is the sum of activeMillis and the running span since activeStart. Each minute
 * the tick compares that total with the config and posts a warn, lock or relax message, and the
 * handler adds or removes the overlay. The overlay also ends when a call rings, when stop() runs,
 * or when a password comes back through LockListener.
 */
package com.lorbevo.healtheye.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.WindowManager;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.model.ChildConfig;
import com.lorbevo.healtheye.base.view.ChildLockView;

public class ChildLockManager implements ChildLockView.LockListener
{
	
	/**
	 * 警告保护提示弹框
	 */
	private final static int MSG_WARN = 0;
	/**
	 * 触发保护弹框
	 */
	private final static int MSG_LOCK = 1;
	/**
	 * 放松恢复
	 */
	private final static int MSG_RELAX = 2;
	
	/**
	 * Created lazily; the Context from the first getInstance call is the one kept for the whole
	 * life of the instance.
	 */
	private static ChildLockManager instance;
	private Context context;
	/**
	 * Start of the current screen-on span in epoch millis, or 0 when no span is running, which is
	 * the case while the screen is off or the overlay is up.
	 */
	long activeStart;
	/**
	 * Screen-on millis banked from finished spans; only a password entry, a ringing call, start()
	 * or stop() resets it, and a relax does not.
	 */
	long activeMillis;
	/**
	 * Time the warning overlay went up and the start of its relax countdown; 0 means no countdown,
	 * which stays true for a hard lock from MSG_LOCK.
	 */
	long lockStart;
	boolean inCall;
	LockCallback callback;
	private HandlerThread handlerThread;
	
	private ChildConfig config;
	
	private ScreenReceiver screenReceiver;
	private TickReceiver tickReceiver;
	private LockHandler handler;
	
	private boolean started;
	private boolean screenOff;
	
	/**
	 * Created with the manager but only attached to TelephonyManager between start() and stop().
	 */
	PhoneStateListener phoneStateListener = new CallStateListener(this);
	ChildLockView lockView;
	WindowManager windowManager;
	
	private ChildLockManager(Context context)
	{
		this.context = context;
	}
	
	public synchronized static ChildLockManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ChildLockManager(context);
		}
		return instance;
	}

	/**
	 * Calling it a second time does nothing; if no ChildConfig is stored, started stays false, so
	 * a later call can retry.
	 */
	public void start()
	{
		if (started)
			return;
		
		ChildConfig config = AppPreferences.getInstance(context).getChildConfig();
		if (config == null)
			return;
		
		started = true;
		inCall = false;
		
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		
		this.config = config;
		
		activeStart = System.currentTimeMillis();
		activeMillis = 0;
		lockStart = 0;
		
		// A fresh thread is made on every start because stop() quits the previous one, and a quit
		// looper cannot be reused.
		handlerThread = new HandlerThread("lock");
		handlerThread.start();
		handler = new LockHandler(handlerThread.getLooper());
		
		registerScreenReceiver();
		registerTickReceiver();
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	private void registerScreenReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		screenReceiver = new ScreenReceiver();		
		context.registerReceiver(screenReceiver, filter);
	}
	
	private void registerTickReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		tickReceiver = new TickReceiver();		
		context.registerReceiver(tickReceiver, filter);
	}
	
	/**
	 * The started guard matters because unregisterReceiver on receivers that were never registered
	 * would throw.
	 */
	public void stop()
	{
		if (!started)
			return;
		
		if (lockView != null)
		{
			windowManager.removeView(lockView);
			lockView = null;
		}
		
		// Quit after the removal, letting the lock thread run the window's pending teardown.
		handlerThread.quitSafely();
		
		windowManager = null;
		
		activeStart = 0;
		activeMillis = 0;
		lockStart = 0;
		inCall = false;
		unregisterScreenReceiver();
		unregisterTickReceiver();
		
		// onLockEnd fires here even if no overlay was showing.
		if (callback != null)
			callback.onLockEnd();
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		
		started = false;
	}
	
	/**
	 * A null config from preferences leaves the old one in place, and the new values apply from
	 * the next minute tick.
	 */
	public void reloadConfig()
	{
		ChildConfig config = AppPreferences.getInstance(context).getChildConfig();
		if (config != null)
			this.config = config;
	}
	
	private void unregisterScreenReceiver()
	{
		context.unregisterReceiver(screenReceiver);
	}
	
	private void unregisterTickReceiver()
	{
		context.unregisterReceiver(tickReceiver);
	}
	
	public boolean isRunning()
	{
		return started;
	}
	
	public void setLockCallback(LockCallback callback)
	{
		this.callback = callback;
	}
	
	private class ScreenReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			// Counting restarts only when no overlay is up, so time spent behind the overlay never
			// counts as use.
			if  (Intent.ACTION_SCREEN_ON.equals(action))
			{
				screenOff = false;
				
				if (lockView == null)
				{
					activeStart = System.currentTimeMillis();
				}
			}
			else if (Intent.ACTION_SCREEN_OFF.equals(action))
			{
				screenOff = true;
				
				// Banks the running span, e.g. a span started 7 minutes ago adds 420000 ms to
				// activeMillis and stops the clock.
				if (lockView == null)
				{
					if (activeStart > 0)
					{
						activeMillis += System.currentTimeMillis() - activeStart;
					}
					activeStart = 0;
				}
			}
		}
		
	}
	
	/**
	 * ACTION_TIME_TICK arrives once a minute, so every limit below is checked at minute
	 * granularity.
	 */
	private class TickReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (!intent.getAction().equals(Intent.ACTION_TIME_TICK))
				return;
			
			if (inCall)
				return;
			
			if (lockView == null)
			{
				// Example: 25 banked minutes plus a 6-minute live span against a duration of 30
				// gives 31 >= 30, so MSG_LOCK is posted; otherwise the live span alone is checked
				// against getInterval() for MSG_WARN. Integer division floors, so 29 min 59 s
				// counts as 29.
				long activeDuration = 0;
				if (activeStart > 0)
					activeDuration = System.currentTimeMillis() - activeStart;
				
				//屏幕正亮，如果超过时间上限
				if ((activeMillis + activeDuration) / 1000 / 60 >= config.getDuration())
				{
					handler.sendEmptyMessage(MSG_LOCK);
					return;
				}
				
				//屏幕亮，如果超过应用预警时长
				if (activeDuration / 1000 / 60 >= config.getInterval())
				{
					handler.sendEmptyMessage(MSG_WARN);
					return;
				}
			}
			else
			{
				// Only a warn overlay sets lockStart, so only that overlay relaxes on its own;
				// e.g. relax 5 and lockStart 5 min 10 s ago gives 5 >= 5.
				if (lockStart > 0
					&& (System.currentTimeMillis() - lockStart) / 1000 / 60 >= config.getRelax())
				{
					handler.sendEmptyMessage(MSG_RELAX);
					return;
				}
			}
		}
		
	}
	
	/**
	 * Runs on the lock thread, so all overlay add and remove calls for warn, lock and relax happen
	 * on that looper.
	 */
	private class LockHandler extends Handler
	{

		public LockHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_WARN:
					// The null check keeps a repeated warn from stacking a second window;
					// onLockStart fires before the view is added.
					if (lockView == null)
					{
						//启动锁屏计时
						if (callback != null)
							callback.onLockStart();
						
						lockView = new ChildLockView(context);
						lockView.setLockListener(ChildLockManager.this);
						WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							PixelFormat.TRANSLUCENT);
						params.gravity = Gravity.CENTER;
						params.setTitle("SystemServiceView");
						windowManager.addView(lockView, params);
					}
					
					// Banks the live span and stops the clock, so time spent behind the overlay is
					// not counted.
					if (activeStart > 0)
						activeMillis += System.currentTimeMillis() - activeStart;
					activeStart = 0;
					
					lockStart = System.currentTimeMillis();
					
					break;
				case MSG_LOCK:
					// Clearing lockStart first also cancels the relax countdown of a warn overlay
					// that is already up, which turns it into a hard lock that needs a password, a
					// call or stop() to end.
					lockStart = 0;
					if (activeStart > 0)
						activeMillis += System.currentTimeMillis() - activeStart;
					activeStart = 0;
					
					if (lockView == null)
					{
						//启动锁屏计时
						if (callback != null)
							callback.onLockStart();
						
						lockView = new ChildLockView(context);
						lockView.setLockListener(ChildLockManager.this);
						WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							PixelFormat.TRANSLUCENT);
						params.gravity = Gravity.CENTER;
						params.setTitle("lockview");
						windowManager.addView(lockView, params);
					}
					
					break;
				case MSG_RELAX:
					if (lockView != null)
					{
						windowManager.removeView(lockView);
						lockView = null;
						if (callback != null)
							callback.onLockEnd();
						
						// activeMillis is kept, so after a relax the next tick still weighs the
						// earlier use against getDuration().
						lockStart = 0;
						// With the screen off the clock stays stopped, and SCREEN_ON restarts it
						// later.
						if (!screenOff)
							activeStart = System.currentTimeMillis();
					}
					
					break;
				default:
					break;
			}
		}
		
	}
	
	/**
	 * onLockStart fires just before an overlay is added; onLockEnd fires on every removal path and
	 * also from stop().
	 */
	public interface LockCallback
	{
		void onLockStart();
		
		void onLockEnd();
	}

	@Override
	public void onPasswordEntered(String password)
	{
		// Unlike a relax, this clears all banked use, and it restarts the clock even if the screen
		// is off.
		if (lockView != null)
		{
			windowManager.removeView(lockView);
			lockView = null;
		}
		
		//将activeStart置为当前时间，从再次计时
		activeStart = System.currentTimeMillis();
		activeMillis = 0;
		lockStart = 0;
		
		if (this.callback != null)
			this.callback.onLockEnd();
	}

	@Override
	public void onPasswordSet(String password)
	{
		// Setting a password ends the lock exactly the way entering one does.
		onPasswordEntered(password);
	}
	
}
