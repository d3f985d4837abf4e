/*
 * Collects a 4-digit child-mode password and uses it according to boolean extras in the launching
 * intent. It can enable child mode, check the password before closing or updating child mode, or
 * store a new password. onCreate reads the extras, binds to the eye service and builds the views.
 * The chosen mode then sets the titles, decides whether the forgot-password action appears and
 * selects the branches of onClick, which read or write the "child_password" preference.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.model.ChildConfig;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.base.view.CriAlertDialog;
import com.lorbevo.healtheye.base.view.SecurityPasswordEditText;
import com.lorbevo.healtheye.home.activity.MainActivity;

public class ChildPasswordActivity extends CriBaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys: the config is read as a Serializable ChildConfig and the other three as
	 * booleans that default to false when absent.
	 */
	public static String CHILD_CONFIG_KEY = "key_child_config";//儿童模式配置信息
	public static String SET_PASSWORD_KEY = "key_set_password";//设置儿童模式密码
	public static String CLOSE_CHILD_KEY = "key_close_child";//关闭儿童模式
	public static String UPDATE_CHILD_KEY = "key_update_child";//更新儿童模式
	
	/**
	 * Token returned by bindActivity in onCreate; onDestroy passes it to unbind, keeping the two
	 * calls paired.
	 */
	private EyeServiceManager.BindingToken childService;
	
	ChildConfig childConfig;//儿童模式配置
	/**
	 * Entered password; onClick rejects every click with a toast while this is still null.
	 */
	String password;
	private boolean closeChild;
    private boolean updateChild;
    private boolean setPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_child_password);

		Intent intent = getIntent();
		if(intent !=null){
			childConfig = (ChildConfig) intent.getSerializableExtra(CHILD_CONFIG_KEY);
			closeChild = intent.getBooleanExtra(CLOSE_CHILD_KEY, false);
			updateChild = intent.getBooleanExtra(UPDATE_CHILD_KEY, false);
			setPassword = intent.getBooleanExtra(SET_PASSWORD_KEY, false);
		}
		childService = EyeServiceManager.bindActivity(this);
		setupViews();
	}

	/**
	 * The mode checks run one after another and do not exclude each other, so a later match
	 * overwrites an earlier title and text. For example, a config together with setPassword ends
	 * with the reset-password title.
	 */
	private void setupViews() {
		TextView tv = (TextView)findViewById(R.id.tv_setting_headline);
		Button btn_ok = (Button)findViewById(R.id.btn_ok);
		if(!updateChild&&childConfig!=null){
			setTitle("设置密码");
			tv.setText("请设置儿童模式4位解锁密码");
		}
		if(closeChild){
			setTitle("解锁密码");
			tv.setText("请输入儿童模式4位解锁密码");
			btn_ok.setText("关闭儿童监控");
		}
		if(updateChild&&childConfig!=null){
			setTitle("解锁密码");
			tv.setText("请输入儿童模式4位解锁密码");
			btn_ok.setText("确定");
		}
		if(setPassword){
			setTitle("重置密码");
            tv.setText("请设置新的儿童模式4位解锁密码");
		}
		SecurityPasswordEditText editText = (SecurityPasswordEditText) findViewById(R.id.edt_spwd);
		editText.setSecurityEditCompleListener(new PasswordInputListener(this));
		ActivityUtils.setOnClickView(this,btn_ok);
		//关闭或更新儿童模式时显示“忘记密码”
		if(closeChild || (updateChild&&childConfig!=null)){
			// Added to the action bar only in the close and update modes, which check an existing
			// password. Its 4dp side padding and 6dp right margin are converted to pixels.
			TextView forgot_pwd = new TextView(mContext);
			forgot_pwd.setText("忘记密码");
			forgot_pwd.setTextColor(getResources().getColorStateList(R.color.selector_green_text));
			forgot_pwd.setGravity(Gravity.CENTER);
			forgot_pwd.setSelected(false);
			forgot_pwd.setShadowLayer(0.25f, 0.5f, 0.5f, 0xDCF0F0);
			forgot_pwd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			android.widget.RelativeLayout.LayoutParams rlp = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
			int pandding = (int) DimenUtils.dip2px(mContext, 4);
			forgot_pwd.setPadding(pandding, 0, pandding, 0);
			int right = (int) DimenUtils.dip2px(mContext, 6);
			rlp.rightMargin = right;
			forgot_pwd.setLayoutParams(rlp);
			addActionBar(forgot_pwd);
			forgot_pwd.setOnClickListener(new ChildForgetPasswordListener(this));

		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EyeServiceManager.unbind(childService);
	}



	/**
	 * After the null check, each mode block runs on its own. The close and update blocks compare
	 * against the stored "child_password", which reads as an empty string when none was saved.
	 */
	@Override
	public void onClick(View v){
		if(password == null){
		    ActivityUtils.showToast(mContext,"请输入4位密码");
			return;
		}
		//开启儿童模式
		if(!updateChild&&childConfig!=null){
			AppPreferences mPrefs = AppPreferences.getInstance(mContext);
			// While "is_show_root" is missing or true, the click only shows the auto-start notice
			// and returns, so nothing is saved on that click.
			boolean isShowDialog = mPrefs.getBoolean("is_show_root", true);
			if(isShowDialog){
				new CriAlertDialog.Builder(mContext)
				.setMessage("主人，为了防止熊孩子恶意关闭儿童模式，你可能需要手动开启眼蜜APP的“自启动”权限哦！")
				.setPositiveButton("我知道了", new ChildModeEnableListener(this, mPrefs)).show();
				return;
			}
			// The password is saved before the config and the service settings are reset.
			// MainActivity is then started with CLEAR_TOP, which removes any activities above an
			// existing MainActivity in the task.
			mPrefs.save("child_password", password);
			mPrefs.setChildConfig(childConfig);
			EyeServiceManager.resetSettings();
			ActivityUtils.showToast(mContext,"儿童模式开启成功");
			//界面跳转 回到首页
			Intent upIntent = new Intent();
			upIntent.setClass(mContext, MainActivity.class);
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
		}

        //校验密码后关闭儿童模式
			if(closeChild){
				AppPreferences mPrefs = AppPreferences.getInstance(mContext);
				String save_pwd = mPrefs.getString("child_password", "");
				// A mismatch returns before anything changes. On a match the config is cleared to
				// null, the screen is unlocked and the activity finishes.
				if(!password.equals(save_pwd)){
				    ActivityUtils.showToast(mContext,"密码不正确");
					return;
				}
				//关闭儿童模式
				mPrefs.setChildConfig(null);
				ActivityUtils.showToast(mContext,"儿童模式已关闭");
				EyeServiceManager.unlockScreen();
				finish();
			}
			//校验密码后更新儿童模式
			if(updateChild&&childConfig!=null){
				AppPreferences mPrefs = AppPreferences.getInstance(mContext);
				String save_pwd = mPrefs.getString("child_password", "");
				if(!password.equals(save_pwd)){
				    ActivityUtils.showToast(mContext,"密码不正确");
					return;
				}
				// Updating keeps the stored password, saves the new config and calls lockScreen.
				mPrefs.setChildConfig(childConfig);
				EyeServiceManager.lockScreen();
                ActivityUtils.showToast(mContext,"儿童模式更新成功");
				//界面跳转 回到首页
				Intent upIntent = new Intent();
				upIntent.setClass(mContext, MainActivity.class);
				upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(upIntent);
			}
			//重置密码
			if(setPassword){
				AppPreferences prefs = AppPreferences.getInstance(mContext);
				prefs.save("child_password", password);
                ActivityUtils.showToast(mContext,"密码更新成功");
				// No old password is checked in this mode. RESULT_OK only tells the calling
				// activity that the new one was saved.
				setResult(Activity.RESULT_OK);
				finish();
			}
	}
}
