/*
 * Runs a one-minute blink exercise: a start/pause button drives a CountDownTimer that shows the
 * seconds left, while a Handler swaps two eye images on a changing rhythm. The button handler,
 * onStop and the timer callbacks share phase, remainingMillis and timer, so a pause or stop saves
 * the time left and the next start resumes from it. Opening the screen marks the blink item done
 * in the saved exercise record, and a completed minute raises the blink count, possibly the day
 * count, and shows a share dialog. A full wake lock is held from onResume to onPause.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.model.ExerciseInfo;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.base.view.CriShareDialog;

public class BlinkExerciseActivity extends CriBaseActivity implements  OnClickListener{
	
	/**
	 * 剩余时间文字
	 */
	private TextView timeText;
	
	Vibrator vibrator;
	
	/**
	 * 提示图片
	 */
	ImageView blinkImage;
	
	/**
	 * 开始暂停按钮
	 */
	private Button startButton;
	
	private PowerManager powerManager;
	private WakeLock wakeLock;
	
	private final int blinkDelay = 100;
	/**
	 * 0 means idle, so a tap starts; 1 means running, so a tap pauses. onStop and onFinish both
	 * put it back to 0.
	 */
	private int phase = 0;
	
	private BlinkCountDownTimer timer;
	/**
	 * Time still to run. It is saved on pause or stop and reset to a full minute in onFinish, so
	 * each new timer starts from where the last one ended.
	 */
	private long remainingMillis = 60*1000;
	
	/**
	 * Counts completed blinks and sets the next gap in scheduleBlink. It is zeroed only in init,
	 * so after a pause the rhythm carries on rather than restarting.
	 */
	int tickCount = 0;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			// Message 0 shows the first image and queues message 1 after 100 ms. Message 1 shows
			// the second image, counts a blink and schedules the next message 0, so each blink
			// takes two messages.
			switch(msg.what){
			case 0:
				blinkImage.setImageResource(R.drawable.img_blink1);
				handler.sendEmptyMessageDelayed(1, 100);
				break;
				
			case 1:
				blinkImage.setImageResource(R.drawable.img_blink2);
				tickCount++;
				scheduleBlink();
				break;
			}
		}
	};
	
	
	/**
	 * 闪烁提示，按已眨眼次数决定下一次的间隔
	 */
	final void scheduleBlink(){
		// The rhythm repeats every 17 blinks. Remainder 0 waits 900 ms (100 ms for the very first
		// blink), 1–4 wait 800, 5 waits 700, 6–9 wait 400, 10–12 wait 300 and 13–16 wait 200. For
		// example, tickCount 20 gives remainder 3 and an 800 ms gap. The last test always holds,
		// so a message is always queued.
		if(tickCount % 17 < 1){
			if(tickCount == 0){
				handler.sendEmptyMessageDelayed(0, 100);
			}else{
				handler.sendEmptyMessageDelayed(0, 900);
			}
		}else if(tickCount % 17 < 5){
			handler.sendEmptyMessageDelayed(0, 800);
		}else if(tickCount % 17 < 6){
			handler.sendEmptyMessageDelayed(0, 700);
		}
		else if(tickCount % 17 < 10){
			handler.sendEmptyMessageDelayed(0, 400);
		}else if(tickCount % 17 < 13){
			handler.sendEmptyMessageDelayed(0, 300);
		}else if(tickCount % 17 < 17){
			handler.sendEmptyMessageDelayed(0, 200);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_blink);
		setTitle("眨眼训练");
		
		init();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if(vibrator != null){
			vibrator.cancel();
			vibrator = null;
		}
		
		// Saves the time left the same way a pause does, so that tapping start after returning
		// resumes instead of beginning a new minute.
		if(timer != null){
			//如果暂停保存当前剩余时间
			remainingMillis = ((BlinkCountDownTimer)timer).getMillisLeft();
			timer.cancel();
			timer = null;
		}
		
		// Either message may be pending, and both must go, or the blink loop keeps running while
		// the activity is stopped.
		handler.removeMessages(0);
		handler.removeMessages(1);
		phase = 0;
		startButton.setText("开始");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(wakeLock != null){
			wakeLock.acquire();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(wakeLock != null){
			wakeLock.release();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		powerManager = null;
		wakeLock = null;
	}
	
	
	private void init(){
		phase = 0;
		tickCount = 0;
		
		if(powerManager == null){
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		}
		if(wakeLock == null){
			wakeLock = powerManager.newWakeLock (PowerManager.FULL_WAKE_LOCK, "BlinkLock");
		}
		
		AppPreferences preferences = AppPreferences.getInstance(mContext);
		ExerciseInfo exerciseInfo = preferences.getExerciseInfo();
		// The first visit marks the blink item finished and lowers the remaining count by one.
		// Later visits leave the record as it is but still write it back.
		if(!exerciseInfo.isBlinkFinished()){
			exerciseInfo.setBlinkFinished(true);
			int count = exerciseInfo.getCount() - 1;
			exerciseInfo.setCount(count);
		}
		preferences.setExerciseInfo(exerciseInfo);
		View btnHelp = findViewById(R.id.tv_help);
		timeText = (TextView) findViewById(R.id.tv_time);
		blinkImage = (ImageView) findViewById(R.id.img1);
		startButton = (Button) findViewById(R.id.btn);
		
		btnHelp.setOnClickListener(new HelpClickListener(this));
		
		OwlUtils.setSmileHomeImage(mContext,blinkImage,0);
		
		ActivityUtils.setOnClickView(this, startButton);
	}

	@Override
	public void onClick(View v) {
		switch (phase) {
		case 0:
			if (timer == null) {
				// The extra 100 ms makes the first tick show "60s" rather than "59s", because
				// onTick truncates when it divides by 1000.
				timer = new BlinkCountDownTimer(remainingMillis + 100, 1000);
			}
			timer.start();
			// 切换状态
			scheduleBlink();
			phase = 1;
			startButton.setText("暂停");
			break;
		case 1:
			if (timer != null) {
				// getMillisLeft returns the value from the last onTick, so the saved time is what
				// was left at that tick, at most one second earlier.
				remainingMillis = ((BlinkCountDownTimer) timer)
						.getMillisLeft();
				timer.cancel();
				timer = null;
			}
			handler.removeMessages(0);
			handler.removeMessages(1);
			phase = 0;
			startButton.setText("开始");
			break;
		default:
			break;
		}
	}
	
	class BlinkCountDownTimer extends CountDownTimer {

		final BlinkExerciseActivity activity = BlinkExerciseActivity.this;
		
		/**
		 * Updated on every tick and read by the activity on pause or stop. It stays 0 until the
		 * first tick arrives.
		 */
		public long millisLeft;
		
		public long getMillisLeft() {
			return millisLeft;
		}
		
		public BlinkCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			handler.removeMessages(0);
			handler.removeMessages(1);
			timeText.setText("0s");
			// Back to the start state, so the next tap runs a full new minute.
			phase = 0;
			timer = null;
			remainingMillis = 60 * 1000;
			startButton.setText("开始");
			
			//更新记录
			
			AppPreferences preferences = AppPreferences.getInstance(mContext);
			ExerciseInfo exerciseInfo = preferences.getExerciseInfo();
			// The day count rises only when the today flag is first set, while the blink count
			// rises on every completed minute.
			if(!exerciseInfo.isTodayFinished()){
				exerciseInfo.setTodayFinished(true);

				int dayCount = exerciseInfo.getDayCount() + 1;
				exerciseInfo.setDayCount(dayCount);
			}
			int count = exerciseInfo.getBlinkCount() + 1;
			exerciseInfo.setBlinkCount(count);
			preferences.setExerciseInfo(exerciseInfo);
			
			Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
			final CriShareDialog.Builder builder = new CriShareDialog.Builder (mContext);
            
			builder.setScreenMetrics (metrics)
					.setMessage("眨眼训练已坚持" + exerciseInfo.getBlinkCount() + "次，为我的努力点赞")
					.setGravity3(Gravity.CENTER)
					.setNegativeButton("返回", new DialogFinishListener(this))
					.setPositiveButton("炫耀一下", new DialogCancelListener(this))
					.show();
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			millisLeft = millisUntilFinished;
			// Integer division truncates, so 59,999 ms shows as "59s".
			timeText.setText(millisUntilFinished / 1000 + "s");
		}
		
	}
	
}
