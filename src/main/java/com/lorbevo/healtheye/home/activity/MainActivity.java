/*
 * Home screen of the app: it shows today's owl status, the screen-on time, the harmful-behaviour
 * count and the egg rating, and it runs the owl's looping idle animation plus a one-shot animation
 * when the owl is tapped. The screen is built in onCreate, which also starts the update check,
 * push registration, music download and pending push dialog. updateData refreshes the views on
 * every onResume and whenever DataChangeNotifier reports a score, date or user change. The
 * activity is registered with the notifier only between onResume and onStop. Two Handlers share
 * animationDrawable: mAnimHandler loops the idle animation, and mAnimHandler2 restores it after a
 * tap animation ends.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.android.volley.VolleyError;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.http.HttpRequest;
import com.lorbevo.healtheye.base.http.RequestObject;
import com.lorbevo.healtheye.base.listener.DataChangeListener;
import com.lorbevo.healtheye.base.listener.DataChangeNotifier;
import com.lorbevo.healtheye.base.model.ChildConfig;
import com.lorbevo.healtheye.base.model.CustomEvent;
import com.lorbevo.healtheye.base.model.ExerciseInfo;
import com.lorbevo.healtheye.base.model.Music;
import com.lorbevo.healtheye.base.model.OwlStatus;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.base.service.BootReceiver;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.base.service.SystemService;
import com.lorbevo.healtheye.base.utils.ImageUtils;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.base.view.CriAlertDialog;
import com.lorbevo.healtheye.base.view.CustomPushDialog;
import com.lorbevo.healtheye.form.activity.EggExplainActivity;
import com.lorbevo.healtheye.form.activity.EyeHealthManagerActicity;
import com.lorbevo.healtheye.home.model.AppUpdate;
import com.lorbevo.healtheye.home.model.PackageAvilible;
import com.lorbevo.healtheye.home.model.RqAppUpdate;
import com.lorbevo.healtheye.scheme.activity.ChildPasswordActivity;
import com.lorbevo.healtheye.scheme.activity.SchemeManagerActivity;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as its own click listener for every home button and as the DataChangeListener that triggers
 * updateData.
 */
public class MainActivity extends CriBaseActivity implements
		View.OnClickListener, DataChangeListener {
	View btnOwl;
	ImageView imgOwl;
	private ImageView imgSetup;
	private View bgContainer;
	private TextView tvOpenDuration;
	private TextView tvHarmNum;
	private RatingBar rbEggNum;
	private TextView tv_red;
	private View v_red;

	TextView tvBubble;
	/**
	 * Token from EyeServiceManager.bindActivity, taken once in setupView and held for the
	 * activity's lifetime.
	 */
	private EyeServiceManager.BindingToken sysService;
	
	/**
	 * Bubble texts for the current owl status, reloaded by updateData; curStatusValue indexes into
	 * them and is reset to 0 on each reload.
	 */
	private String[] owlStatusBubbles;
	private int curStatusValue=0;	//预设泡泡为0开始
	
	AnimationDrawable animationDrawable;
	/**
	 * The red, blue, delay and text arrays below are parallel and indexed by one random value, so
	 * all four must keep the same length and order.
	 */
	private int[] animationRedArray = {R.drawable.frame_happy_red,R.drawable.frame_love_red,R.drawable.frame_yawn_red};
	private int[] animationBlueArray = {R.drawable.frame_happy_blue,R.drawable.frame_love_blue,R.drawable.frame_yawn_blue};
	/**
	 * Milliseconds to wait before mAnimHandler2 restores the idle animation, one per tap
	 * animation.
	 */
	private int[] delayTime = {1800,1650,1350};
	private String[] textArray = {"眼睛明亮棒棒哒！","喜欢你，那双眼动人~ ","休息~休息~眼睛也要睡觉啦！"};
	/**
	 * Kept in a field so updateData and mAnimHandler2 can reattach it to btnOwl after an owl tap
	 * has set that listener to null.
	 */
	View.OnClickListener listener = MainActivity.this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be added before setupView looks up views, and setupView must run before
		// the network callbacks can show dialogs over it.
		this.addContentView(R.layout.activity_main);
		this.hideTitleBar();
		setupView();
		umengUpdate();
		umengMessage();
		loadChildMusics();
		showCustomPushDialog();
		MobclickAgent.setDebugMode(false);
    	MobclickAgent.openActivityDurationTrack(false);
	}
	
	 /**
	  * Looks up all home views and wires their clicks to this activity. It also sends the one-time
	  * QQ/WeChat install events and decides whether the help overlay shows.
	  */
	 private void setupView() {
		 bgContainer = findViewById(R.id.container_bg);
		 tvBubble = (TextView) findViewById(R.id.tv_bubble);
		 imgSetup = (ImageView) findViewById(R.id.img_setup);
		 imgOwl = (ImageView) findViewById(R.id.img_owl);
		 tvOpenDuration = (TextView) findViewById(R.id.tv_open_duration);
		 tvHarmNum = (TextView)findViewById(R.id.tv_harm_num);
		 rbEggNum = (RatingBar)findViewById(R.id.rb_egg_num);
		 View btnAdjust, btnHealth, btnScheme, btnEgg, containerHelp, imgChildClose;
		 btnAdjust = findViewById(R.id.btn_adjust);
		 btnHealth = findViewById(R.id.btn_health);
		 btnScheme = findViewById(R.id.btn_scheme);
		 v_red = findViewById(R.id.v_circle_red);
		 tv_red = (TextView) findViewById(R.id.tv_circle_red);
		 btnOwl = findViewById(R.id.btn_owl);
		 btnEgg = findViewById(R.id.btn_egg);
		 imgChildClose = findViewById(R.id.img_child_close);
		 ActivityUtils.setOnClickView(this, btnAdjust, btnHealth, btnScheme, btnOwl, tvBubble, tvOpenDuration, rbEggNum,btnEgg, imgSetup, imgChildClose);
		 sysService = EyeServiceManager.bindActivity(this);
		 
		 containerHelp = findViewById(R.id.container_help);
		 
		 AppPreferences pres = AppPreferences.getInstance(mContext);
		 // Guarded by the "is_send_package" flag, so these install events are sent at most once
		 // per install, even if neither app is present.
		 if(!pres.getBoolean("is_send_package",false)){
			 if(PackageAvilible.isQQClientAvailable(mContext)){
				 MobclickAgent.onEvent(mContext, "qq_count");
			 }
			 if(PackageAvilible.isWeixinAvilible(mContext)){
				 MobclickAgent.onEvent(mContext, "weixin_count");
			 }
			 pres.save("is_send_package",true);
		 }
		 // 显示帮助
		 if (!pres.getBoolean("is_help_main", false)) {
			 containerHelp.setVisibility(View.VISIBLE);
			 ActivityUtils.setOnClickView(this, findViewById(R.id.btn_help_adjust));
		 } else {
			 containerHelp.setVisibility(View.GONE);
		 }
	 }

	@Override
	protected void onResume() {
		super.onResume();
		// The refresh runs before the listener is added; a change that happens in between is still
		// picked up by this refresh.
		updateData();
		startEyeService();
		DataChangeNotifier.getInstance().addListener(this);
	}

	 @Override
	 protected void onStop() {
	 	 super.onStop();
		 // Stops the idle loop so mAnimHandler does not keep restarting a drawable on a hidden
		 // screen. Clearing animationDrawable also makes a pending mAnimHandler2 message do
		 // nothing.
		 if(animationDrawable!=null){
			 animationDrawable.stop();
			 animationDrawable=null;
			 mAnimHandler.removeMessages(0);
		 }
		 DataChangeNotifier.getInstance().removeListener(this);
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Rebuilds every home view from the preferences and DataManager for the current user, then
	 * restarts the idle animation and may show a permission dialog.
	 */
	private void updateData() {
		// 点击猫头鹰时会清空监听，这里重新设置
		btnOwl.setOnClickListener(listener);
		AppPreferences pres = AppPreferences.getInstance(mContext);
		ExerciseInfo info = pres.getExerciseInfo();
		AppUpdate update = pres.getAppUpdate();
		int versionCode = ActivityUtils.getVersionCode(MainActivity.this);
		// The update dot shows only when a stored AppUpdate is newer than the installed version
		// code and has a non-blank URL, which is the same test umengUpdate uses before offering
		// the update dialog.
		if (null != update
				&& update.getVersionCode() > versionCode
				&& StringUtils
						.isNotBlank(update.getUrl())) {
			v_red.setVisibility(View.VISIBLE);
		} else {
			v_red.setVisibility(View.GONE);
		}
		
		// The badge hides at zero; any other count is shown as its decimal text.
		if (info.getCount() == 0) {
			tv_red.setVisibility(View.GONE);
		} else {
			tv_red.setVisibility(View.VISIBLE);
			tv_red.setText(new StringBuilder().append(info.getCount()).toString());
		}
		
		UserInfo user= pres.getUserInfo();
		DataManager manager = DataManager.getInstance(mContext);
		// Today's summed score picks the OwlStatus, which then drives the bubble texts, the owl
		// image and the egg rating.
		OwlStatus status = OwlUtils.getOwlStatus(manager.sumScoreToday(user.getId()));
		owlStatusBubbles = OwlUtils.getStatusStrings(mContext,status);
		curStatusValue=0;
		tvBubble.setText(owlStatusBubbles[0]);
		
		ChildConfig config = pres.getChildConfig();
		View llChild= findViewById(R.id.ll_child);
		if(config!=null){
			llChild.setVisibility(View.VISIBLE);
		}else{
			llChild.setVisibility(View.GONE);
		}
		
		OwlUtils.setOwlStatusImage(mContext, imgOwl, status);
		// The egg count equals the numeric value of the status.
		rbEggNum.setRating(status.value);
		
		int homeBgRes=OwlUtils.getHomeBackgroundRes();
		int homeSetupBgRes = OwlUtils.getHomeSetupBackgroundRes();
		ImageUtils.replaceBackgroundResource(mContext, bgContainer, homeBgRes);
		ImageUtils.replaceBackgroundResource(mContext, (View) imgSetup, homeSetupBgRes);
		System.gc();
		//夜间模式 处理文字的selected&颜色
		if(homeBgRes== R.drawable.bg_home_night){
			tvBubble.setSelected(true);
			findViewById(R.id.tv_title_egg).setSelected(true);
			findViewById(R.id.tv_title_duration).setSelected(true);
			findViewById(R.id.tv_title_harm).setSelected(true);
			findViewById(R.id.img_owl_shade).setSelected(true);
			tvOpenDuration.setSelected(true);
			tvHarmNum.setSelected(true);
			llChild.setSelected(true);
		}else{
			tvBubble.setSelected(false);
			findViewById(R.id.tv_title_egg).setSelected(false);
			findViewById(R.id.tv_title_duration).setSelected(false);
			findViewById(R.id.tv_title_harm).setSelected(false);
			findViewById(R.id.img_owl_shade).setSelected(false);
			tvOpenDuration.setSelected(false);
			tvHarmNum.setSelected(false);
			llChild.setSelected(false);
		}
		
		// The today total is divided by 60 into whole minutes. For example, 8100 gives 135, which
		// is not under 60, so it is shown as 2 hours 15 minutes ("2小时15分钟"); 2700 gives 45 and
		// shows as "45分钟".
		long minutes = 	manager.sumScreenOnToday(user.getId())/60;
		if(minutes<60){
			StringBuilder sb = new StringBuilder().append(minutes).append("分钟");
			tvOpenDuration.setText(sb.toString());
		}else{
			String hour = ""+minutes/60;
			String minute = ""+minutes%60;
			StringBuilder sb = new StringBuilder().append(hour).append("小时").append(minute).append("分钟");
			tvOpenDuration.setText(sb.toString());
		}
		
		int harmCount = manager.countPhoneBehavior(user.getId());
		tvHarmNum.setText(new StringBuilder().append(harmCount).append("次").toString());
		// The cast requires the owl image set by setOwlStatusImage to be an AnimationDrawable. The
		// loop is reseeded with 1600 ms, and any earlier pending tick is removed first so that
		// only one loop runs.
		animationDrawable = (AnimationDrawable) imgOwl.getDrawable();
		animationDrawable.start();
		mAnimHandler.removeMessages(0);
		mAnimHandler.sendEmptyMessageDelayed(0, 1600);
		openPhoneLimits();
	}
	 
	/**
	 * Idle loop: while the drawable is running it stops it, rewinds to frame 0 and waits 2000 ms;
	 * otherwise it starts it and waits 1600 ms. The result is about 1.6 s of motion, then 2 s at
	 * rest, repeated. It does nothing once animationDrawable is null.
	 */
	Handler mAnimHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(animationDrawable!=null){
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
					animationDrawable.selectDrawable(0);
					mAnimHandler.sendEmptyMessageDelayed(0, 2000);
				} else {
					animationDrawable.start();
					mAnimHandler.sendEmptyMessageDelayed(0, 1600);
				}
				
			}
		}
	};
	
	/**
	 * Forces BootReceiver into the enabled state without killing the app, so it is active whatever
	 * its manifest default is.
	 */
	private void enableReceiver(){
        ComponentName component = new ComponentName(this, BootReceiver.class);
        getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
     }

	/**
	 * 启动后台service
	 */
	private void startEyeService(){
	   // Called on every onResume, so the receiver is re-enabled and the service start is
	   // re-requested each time the screen returns.
	   enableReceiver();
       Intent i=new Intent(mContext, SystemService.class);
       startService(i);
    }
	
	/**
	 * 点击猫头鹰的动画结束后，恢复状态动画并切换气泡
	 */
	private Handler mAnimHandler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(animationDrawable!=null){
				animationDrawable.stop();
				animationDrawable=null;
				mAnimHandler.removeMessages(0);
				UserInfo user= AppPreferences.getInstance(mContext).getUserInfo();
				DataManager manager = DataManager.getInstance(mContext);
				OwlStatus status = OwlUtils.getOwlStatus(manager.sumScoreToday(user.getId()));
				OwlUtils.setOwlStatusImage(mContext, imgOwl, status);
				animationDrawable = (AnimationDrawable) imgOwl.getDrawable();
				animationDrawable.start();
				mAnimHandler.sendEmptyMessageDelayed(0, 1600);
				
				// Simulating a bubble tap moves on to the next status text, replacing the tap text
				// set in onClick.
				tvBubble.performClick();
				// Re-enables owl taps only after the tap animation has finished, so taps during it
				// are ignored.
				btnOwl.setOnClickListener(listener);
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		// Every case except btn_egg and btn_help_adjust also logs an analytics event before
		// acting.
		switch (v.getId()) {
		case R.id.tv_bubble:
			MobclickAgent.onEvent(mContext, "btn_index_bird_dialog");
			// Cycles through the bubbles. With 3 texts, the index goes 0→1→2→0.
			curStatusValue++;
			if(curStatusValue>=owlStatusBubbles.length){
				curStatusValue=0;
			}
			
			if(curStatusValue<0){
				curStatusValue=owlStatusBubbles.length-1;
			}
			tvBubble.setText(owlStatusBubbles[curStatusValue]);
			break;
		case R.id.btn_owl:
			MobclickAgent.onEvent(mContext, "btn_index_bird");
			// Owl taps are blocked until mAnimHandler2 or updateData sets the listener again.
			btnOwl.setOnClickListener(null);
			if (animationDrawable != null) {
				animationDrawable.stop();
				animationDrawable = null;
				mAnimHandler.removeMessages(0);
			}

			// Style 1 uses the red set and style 2 the blue set. Any other value keeps whatever
			// image is already shown.
			int owlStyle = AppPreferences.getInstance(mContext).getInt("owl_style", 1);
			// One random index selects the tap animation, its delay and its bubble text together.
			// For example, value 2 picks the yawn frames, a 1350 ms delay and the rest text.
			int value = new Random().nextInt(animationRedArray.length);
			if (owlStyle == 1) {
				imgOwl.setImageResource(animationRedArray[value]);
			} else if (owlStyle == 2) {
				imgOwl.setImageResource(animationBlueArray[value]);
			}
			animationDrawable = (AnimationDrawable) imgOwl.getDrawable();
			// The tap animation is set to play once, so it stops on its last frame until
			// mAnimHandler2 replaces it.
			animationDrawable.setOneShot(true);
			animationDrawable.start();
			mAnimHandler2.sendEmptyMessageDelayed(0, delayTime[value]);
			tvBubble.setText(textArray[value]);

			break;
		case R.id.btn_health:
			MobclickAgent.onEvent(mContext, "btn_index_nav_health");
			ActivityUtils.redirectActivity(mContext, EyeHealthManagerActicity.class);
			break;
		case R.id.btn_adjust:
			MobclickAgent.onEvent(mContext, "btn_index_bluelight");
			// Both this button and the help overlay's adjust button call
			// EyeServiceManager.setEnabled(false).
			EyeServiceManager.setEnabled(false);
			break;
		case R.id.btn_scheme:
			MobclickAgent.onEvent(mContext, "btn_index_nav_plane");
			ActivityUtils.redirectActivity(mContext, SchemeManagerActivity.class);
			break;
		case R.id.rb_egg_num:
			MobclickAgent.onEvent(mContext, "btn_index_egg");
			ActivityUtils.redirectActivity(mContext, EggExplainActivity.class);
			break;
		case R.id.btn_egg:
			ActivityUtils.redirectActivity(mContext, EggExplainActivity.class);
			break;
		case R.id.tv_open_duration:
			MobclickAgent.onEvent(mContext, "btn_index_count");
			break;
		case R.id.img_setup:
			MobclickAgent.onEvent(mContext, "btn_index_nav_set");
			ActivityUtils.redirectActivity(mContext, SystemSetupActivity.class);
			break;
		case R.id.img_child_close:
			MobclickAgent.onEvent(mContext, "btn_index_child_close");
			Intent it=new Intent();
			it.setClass(mContext, ChildPasswordActivity.class);
			it.putExtra(ChildPasswordActivity.CLOSE_CHILD_KEY,true);
			startActivity(it);
			break;
		case R.id.btn_help_adjust:
			findViewById(R.id.container_help).setVisibility(View.GONE);
			AppPreferences.getInstance(mContext).save(
					"is_help_main", true);
			EyeServiceManager.setEnabled(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks the server for update info, tagged with the UMENG_CHANNEL meta-data value. If the
	 * package lookup throws, the channel stays an empty string. A usable newer version is stored
	 * and offered in a dialog.
	 */
	private void umengUpdate() {
		RqAppUpdate update = new RqAppUpdate("/user/appUpdate");
		String channel = "";
	    try {
	    	channel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	    }
	    update.setChannel(channel);
		HttpRequest<AppUpdate> request = new HttpRequest<AppUpdate>(update,
				new HttpRequest.OnHttpListener<AppUpdate>() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}

					@Override
					public Type getType() {
						return new TypeToken<AppUpdate>() {
						}.getType();
					}

					@Override
					public void onDecodeResponse(int status, String message,
							int serverTime, final AppUpdate appUpdate) {
						// The AppUpdate is saved even when it is not newer; updateData reads the
						// saved copy to decide whether the update dot shows.
						if (status == 1 && appUpdate!=null) {
							AppPreferences prefs = AppPreferences
									.getInstance(mContext);
							prefs.setAppUpdate(appUpdate);
							int versionCode = ActivityUtils
									.getVersionCode(mContext);
							if (appUpdate.getVersionCode() > versionCode
									&& StringUtils
											.isNotBlank(appUpdate.getUrl())) {
								String content = appUpdate.getContent();
								// Turns literal backslash-n sequences from the server text into
								// real line breaks for the dialog.
								content=content.replace("\\n", "\n");
								new CriAlertDialog.Builder(mContext)
										.setMessage(content)
										.setGravity2(Gravity.LEFT)
										.setNegativeButton("取消", null)
										.setPositiveButton("更新",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface di,
															int i) {
														// The "更新" button opens the download URL with
														// ACTION_VIEW, which leaves the download to whatever
														// app handles that URI.
														Uri uri = Uri
																.parse(appUpdate
																		.getUrl());
														Intent intent = new Intent(
																Intent.ACTION_VIEW,
																uri);
														startActivity(intent);
													}
												}).show();
							}
						}

					}
				});
		NetworkHandler.getInstance(mContext).addToRequestQueue(request);
	}
	
	
	/**
	 * Sets sound, vibration and lights for push notifications to 0 before enabling push. The
	 * registration callback only writes a log line on a new Handler.
	 */
	private void umengMessage(){
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setNotificationPlaySound(0);
		mPushAgent.setNotificationPlayVibrate(0);
		mPushAgent.setNotificationPlayLights(0);
		// 注册推送服务
		mPushAgent.enable(new IUmengRegisterCallback() {
			@Override
			public void onRegistered(final String deviceToken) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Log.e(">>>", "deviceId>>>>registered");
					}
				});
			}
		});
	}

	/**
	 * Set while one of the permission dialogs below is open, so that the repeated updateData calls
	 * do not stack a second dialog. Either button clears it.
	 */
	boolean isShowingDialog=false;
	/**
	 * Only on Lollipop and later, at most one of two dialogs is shown. The usage-access dialog
	 * comes first, and only after the home help has been dismissed. The overlay dialog is shown
	 * otherwise, and only if the "is_help_light" flag is set.
	 */
	private void openPhoneLimits() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AppPreferences pres = AppPreferences.getInstance(mContext);
			boolean isHelp=pres.getBoolean("is_help_main", false);
			// This usage-access dialog needs all of the following: no dialog already showing, the
			// usage-access settings screen present, help already dismissed and usage stats not yet
			// granted.
			if (!isShowingDialog && OwlUtils.isUsageAccessSettingsAvailable(mContext)
					&& isHelp
					&& !OwlUtils.hasUsageStats(mContext)) {
				isShowingDialog = true;
				StringBuilder sb = new StringBuilder();
				sb.append("    主人~手机系统无情的把不良行为分析功能屏蔽了~\n\n");
				sb.append("5秒快速设置\n1.点击“马上设置”");
				sb.append("\n2.开启“眼蜜”权限");
				new CriAlertDialog.Builder(mContext)
						.setMessage(sb.toString())
						.setGravity2(Gravity.LEFT)
						.setNegativeButton(
								"取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface di,
											int i) {
										isShowingDialog = false;
									}
								})
						.setPositiveButton("马上设置",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface di,
											int i) {
										isShowingDialog = false;
										Intent intent = new Intent(
												Settings.ACTION_USAGE_ACCESS_SETTINGS);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}
								}).show();
			}else{
				// This branch is reached whenever the first test fails, including when a dialog is
				// already showing; its own isShowingDialog check then stops a second dialog.
				boolean helpLight=pres.getBoolean("is_help_light", false);
				if(!isShowingDialog && !OwlUtils.hasFloatWindowPermission(mContext) && helpLight){
					isShowingDialog = true;
					StringBuilder sb = new StringBuilder();
					sb.append("    主人~手机系统无情的把蓝光过滤功能屏蔽了~\n\n");
					sb.append("10秒快速设置\n1.点击“权限管理”");
					sb.append("\n2.打开“显示悬浮窗”");
					new CriAlertDialog.Builder(mContext)
					.setMessage(sb.toString())
					.setNegativeButton(
							"取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di,
										int i) {
									isShowingDialog = false;
								}
							}).setGravity2(Gravity.LEFT)
					.setPositiveButton("马上设置",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di,
										int i) {
									isShowingDialog = false;
									// A "package:" URI for this app opens its own details page in
									// system settings, where the floating-window permission can be
									// turned on.
									Uri uri = Uri.parse("package:" + getPackageName());
									Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
									startActivity(intent);
								}
							}).show();
				}
			}
		}
	}

	/**
	 * The score, date and user callbacks all simply trigger a full refresh.
	 */
	@Override
	public void onScoreChanged() {
		updateData();
	}

	@Override
	public void onDateChagned() {
		updateData();
	}

	@Override
	public void onUserChaged() {
		updateData();
	}
	
	@Override
	public void onBackClick(android.view.View v){
		moveTaskToBack(true);
	}
	
	/**
	 * Downloads the music list. A non-empty successful response is saved through DataManager, and
	 * errors are ignored.
	 */
	private void loadChildMusics(){
		RequestObject req = new RequestObject("/download/music");
		HttpRequest<List<Music>> request = new HttpRequest<List<Music>>(req,new HttpRequest.OnHttpListener<List<Music>>() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}

					@Override
					public Type getType() {
						return new TypeToken<List<Music>>() {
						}.getType();
					}

					@Override
					public void onDecodeResponse(int result, String message,
							int serverTime, final List<Music> obj) {
						if(result==1 && obj!=null && obj.size()>0){
							// The database write runs on a background thread so that the network
							// callback's thread is not blocked.
							new AsyncTask<Void, Void, Void>(){
								protected Void doInBackground(Void... params) {
									 DataManager.getInstance(mContext).saveMusic(obj);
									return null;
								};
							}.execute();
						}
					}
				});
		NetworkHandler.getInstance(mContext).addToRequestQueue(request);
	}
	
	/**
	 * Shows the stored custom push event only when it has a non-blank local image path and that
	 * file exists on disk.
	 */
	private void showCustomPushDialog(){
		CustomEvent event = AppPreferences.getInstance(getApplicationContext()).getCustomEvent();
		if(event!=null && StringUtils.isNotBlank(event.getLocalImageUrl())){
			File file=new File(event.getLocalImageUrl());
			if(file.exists()){
				new CustomPushDialog.Builder(mContext).setEvent(event).show();
			}
		}
	}
}
