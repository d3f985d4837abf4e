/*
 * Holds a blue-light filter panel: a seek bar, an auto check box, a dial with day, evening and
 * night bands, and a rotating icon, with the seek bar and check box kept in the "ColorPanel"
 * preferences. onCreate builds the views, binds to BlueLightController and registers two broadcast
 * receivers. Stored settings are applied only once the service connection reports connected,
 * through loadSettings. finish writes the seek bar and check box back to preferences, and
 * onDestroy unbinds with the token from bind and unregisters the receivers. The filter status text
 * is refreshed from the shared SystemConfig on resume and when a notification button broadcast
 * arrives.
 */
package com.lorbevo.healtheye.home.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.model.SystemConfig;
import com.lorbevo.healtheye.common.view.FrameAnimationView;
import com.lorbevo.healtheye.service.BlueLightController;
import com.lorbevo.healtheye.service.expression.FaceManager;
import com.lorbevo.healtheye.service.filter.FilterConfig;

public class LightControlActivity extends Activity {

	Context context;
	Context appContext;
	RelativeLayout container;
	LinearLayout circleLayout;
	private View rootView;
	private TextView lightPercentText;
	private TextView dayText;
	private TextView dayInfoText;
	ImageView iconImage;
	private ImageView settingImage;
	private SeekBar lightSeekBar;
	private CheckBox autoCheckBox;
	/**
	 * Token returned by bind in onCreate; onDestroy hands it back to unbind.
	 */
	private BlueLightController.BlueLightConnection serviceToken;
	private ServiceConnectionHandler serviceConnection;
	/**
	 * Created lazily by updateLightLevel and reused on later calls; holds the band chosen for the
	 * last percent.
	 */
	private FilterConfig filter;
	TextView filterStatusText;
	/**
	 * Set to null once unregistered, so unregisterReceivers does not unregister the same receiver
	 * twice.
	 */
	private ButtonBroadcastReceiver buttonReceiver;
	private SeekBarReceiver seekBarReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_activity_light_control);
		appContext = this.getApplicationContext();
		this.context = this;
		// Views must exist before binding, because the connection callback runs loadSettings,
		// which writes to the check box, seek bar and status text.
		this.initViews();
		this.serviceConnection = new ServiceConnectionHandler();
		this.serviceToken = BlueLightController.bind(this, this.serviceConnection);
		this.registerReceivers();
	}

	private void initViews() {

		// Picks animation frames for the current filter level, and restarts the animation only
		// when the first frame resource differs from the one already shown.
		FrameAnimationView view = (FrameAnimationView) findViewById(R.id.img_bird);
		int level = BlueLightController.getFilterLevel();
		int[] owl = FaceManager.getInstance(getApplicationContext())
				.getOwlStatus(level);
		if (view.getBitmapResourceId() != owl[0]) {
			view.setBitmapResourceId(owl[0], owl[1], owl[2]);
			view.start();
		}

		this.container = (RelativeLayout) this.findViewById(R.id.rl_container);
		this.rootView = this.findViewById(R.id.ll_root);
		this.circleLayout = (LinearLayout) this.findViewById(R.id.ll_circle);
		this.lightPercentText = (TextView) this
				.findViewById(R.id.tv_light_percent);
		this.dayText = (TextView) this.findViewById(R.id.tv_day);
		this.dayInfoText = (TextView) this.findViewById(R.id.tv_dayinfo);
		// The icon is not part of the layout; updateLightLevel adds it to the container the first
		// time it runs.
		this.iconImage = new ImageView(this.getBaseContext());
		this.filterStatusText = (TextView) findViewById(R.id.tv_filter_status);
		this.settingImage = (ImageView) this.findViewById(R.id.img_setting);
		this.autoCheckBox = (CheckBox) this.findViewById(R.id.chb_open_auto);
		this.lightSeekBar = (SeekBar) this.findViewById(R.id.skb_light_control);
		this.lightSeekBar.setOnSeekBarChangeListener(new LightSeekBarListener(
				this));
		this.settingImage.setOnClickListener(new SettingClickListener(this));
		this.rootView.setOnTouchListener(new RootTouchListener(this));
	}

	private void loadSettings() {

		// Defaults are 20 percent and auto off when nothing has been saved yet.
		SharedPreferences settingsSp = this.getSharedPreferences("ColorPanel",
				MODE_PRIVATE);
		int lightPercent = settingsSp.getInt("value", 20);
		boolean autoOpen = settingsSp.getBoolean("auto", false);
		AppPreferences session = AppPreferences.getInstance(appContext);
		SystemConfig config = session.getSystemConfig();
		// If the shared config says the cover is stopped, the flag is cleared and saved and the
		// cover restarted, so opening this panel turns filtering back on.
		if (config.isStopCover()) {
			config.setStopCover(false);
			session.saveSystemConfig(config);
			BlueLightController.startCover();
			filterStatusText.setText("蓝光过滤已开启");
		}
		this.autoCheckBox.setChecked(autoOpen);
		this.lightSeekBar.setProgress(lightPercent);
		// On the first call the listener is attached only after setChecked, so restoring the
		// stored value does not reach AutoCheckListener.
		this.autoCheckBox.setOnCheckedChangeListener(new AutoCheckListener(this));
	}

	@Override
	public void finish() {
		this.saveSettings();
		super.finish();
	}

	private void saveSettings() {
		SharedPreferences settingsSp = this.getSharedPreferences("ColorPanel",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settingsSp.edit();
		editor.putInt("value", this.lightSeekBar.getProgress());
		editor.putBoolean("auto", this.autoCheckBox.isChecked());
		// commit writes synchronously, so the values are stored before the activity finishes.
		editor.commit();
	}

	final void updateLightLevel(int percent) {

		// Does nothing while the circle is not shown, so no band, text or icon changes happen
		// then.
		if (this.circleLayout.isShown()) {
			if (this.filter == null) {
				this.filter = new FilterConfig();
			}

			// Bands: below 10 is day (level 10), 10 to 30 is evening (level 30), above 30 is night
			// (level 100); for example 25 gives evening with level 30.
			if (percent >= 0 && percent < 10) {
				this.filter.setLevel(10);
				this.filter.setBackgroundId(R.drawable.ic_light_control_day);
				this.filter.setName("白天");
				this.filter.setInfo("该过滤白天合适");
				this.lightPercentText.setTextColor(0xFF157A87);
				this.dayText.setTextColor(0xFF157A87);
				this.dayInfoText.setTextColor(0xFF157A87);
			} else if (percent >= 10 && percent <= 30) {
				this.filter.setLevel(30);
				this.filter.setBackgroundId(R.drawable.ic_light_control_evening);
				this.filter.setName("傍晚");
				this.filter.setInfo("该过滤傍晚合适");
				this.lightPercentText.setTextColor(0xFFFBF0F7);
				this.dayText.setTextColor(0xFFFBF0F7);
				this.dayInfoText.setTextColor(0xFFFBF0F7);
			} else {
				this.filter.setLevel(100);
				this.filter.setBackgroundId(R.drawable.ic_light_control_night);
				this.filter.setName("夜晚");
				this.filter.setInfo("该过滤晚上合适");
				this.lightPercentText.setTextColor(0xFFD7DBE9);
				this.dayText.setTextColor(0xFFD7DBE9);
				this.dayInfoText.setTextColor(0xFFD7DBE9);
			}
			this.dayInfoText.setText(this.filter.getInfo());
			this.dayText.setText(this.filter.getName());
			// Dividing by 100 and multiplying by 100 gives the percent back, e.g. 25 shows "25%".
			this.lightPercentText.setText((int) (percent / 100.0F * 100)
					+ "%");

			this.circleLayout.setBackgroundResource(this.filter.getBackgroundId());

			RelativeLayout.LayoutParams para;
			// The icon is a 60 dp square, placed 60 dp below the container top.
			para = new RelativeLayout.LayoutParams((int) DimenUtils
					.dip2px(this.getBaseContext(), 60), (int) DimenUtils
					.dip2px(this.getBaseContext(), 60));

			// Sun below 10, cloudy strictly between 10 and 30, moon for every other value.
			if (percent < 10) {
				this.iconImage.setImageResource(R.drawable.ic_sun);
			} else if (percent > 10 && percent < 30) {
				this.iconImage.setImageResource(R.drawable.ic_cloudy);
			} else {
				this.iconImage.setImageResource(R.drawable.ic_moon);
			}

			// rotate the icon around the bottom centre of the circle
			para.setMargins(0, (int) DimenUtils.dip2px(this.getBaseContext(),
					60), 0, 0);
			// Pivot is the horizontal centre and bottom edge of the circle, and rotation spans 86
			// degrees over 0 to 100, e.g. 50 gives 43 degrees.
			this.iconImage.setPivotX(this.circleLayout.getX()
					+ this.circleLayout.getWidth() / 2);
			this.iconImage.setPivotY(this.circleLayout.getBottom());
			this.iconImage.setRotation(percent / 100.0F * 86);
			// Adding only when the icon has no parent keeps repeated calls from adding it again;
			// later calls just replace its layout params.
			if (this.iconImage.getParent() == null) {
				this.container.addView(this.iconImage, para);
			} else {
				this.iconImage.setLayoutParams(para);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppPreferences session = AppPreferences.getInstance(appContext);
		SystemConfig config = session.getSystemConfig();
		// A stopped cover shows the filter-off text, otherwise the filter-on text.
		if (config.isStopCover()) {
			filterStatusText.setText("蓝光过滤已关闭");
		} else {
			filterStatusText.setText("蓝光过滤已开启");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BlueLightController.unbind(this.serviceToken);
		this.serviceConnection = null;
		this.lightSeekBar.setOnSeekBarChangeListener(null);
		this.autoCheckBox.setOnCheckedChangeListener(null);
		this.settingImage.setOnClickListener(null);
		this.rootView.setOnClickListener(null);
		this.unregisterReceivers();
	}

	/**
	 * Applies stored settings once the service is connected; disconnection changes nothing here.
	 */
	private class ServiceConnectionHandler implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LightControlActivity.this.loadSettings();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	}

	private void registerReceivers() {
		this.buttonReceiver = new ButtonBroadcastReceiver();
		IntentFilter buttonFilter = new IntentFilter();
		// The filter matches this action only; the sender must use the same string.
		buttonFilter.addAction("com.notifications.intent.action.ButtonClick");
		this.registerReceiver(this.buttonReceiver, buttonFilter);
		seekBarReceiver = new SeekBarReceiver();
		IntentFilter seekBarFilter = new IntentFilter(
				"com.lorbevo.healtheye.action.changeseekbar");
		this.registerReceiver(seekBarReceiver, seekBarFilter);
	}

	private void unregisterReceivers() {
		if (this.buttonReceiver != null) {
			this.unregisterReceiver(this.buttonReceiver);
			this.buttonReceiver = null;
		}

		if (this.seekBarReceiver != null) {
			this.unregisterReceiver(this.seekBarReceiver);
			this.seekBarReceiver = null;
		}
	}

	public class ButtonBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.notifications.intent.action.ButtonClick")) {
				int buttonId = intent.getIntExtra("ButtonId", 0);
				// ButtonId 0, which is also the value when the extra is absent, refreshes the
				// status text from SystemConfig; other ids are ignored.
				switch (buttonId) {
				case 0:
					AppPreferences session = AppPreferences.getInstance(appContext);
					SystemConfig config = session.getSystemConfig();
					if (config.isStopCover()) {
						filterStatusText.setText("蓝光过滤已关闭");
					} else {
						filterStatusText.setText("蓝光过滤已开启");
					}
					break;
				default:
					break;
				}
			}
		}

	}

	public class SeekBarReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			int type = bundle.getInt("type");
			float value = bundle.getFloat("value");
			// Value is read as a fraction scaled to progress, e.g. 0.35 sets progress 35.
			lightSeekBar.setProgress((int) ((value) * 100));
		}

	}

}
