/*
 * Stores app state as JSON strings, one key per model, through the SharedPreferencesHelper base
 * under the fixed name "lorbevo_health_eye", with GsonUtil used in both directions. Setters
 * serialize a model under its key. Getters read the string, treat a blank value as absent and
 * parse it back, then fall back to either a fresh default object or null, depending on the getter.
 * Setters also differ on null: some write an empty string, which the matching getter then reads as
 * absent, while others leave the stored value unchanged.
 */
package com.lorbevo.healtheye;

import android.content.Context;

import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.SharedPreferencesHelper;
import com.lorbevo.healtheye.base.model.ChildConfig;
import com.lorbevo.healtheye.ble.model.BleInfo;
import com.lorbevo.healtheye.base.model.CustomEvent;
import com.lorbevo.healtheye.base.model.ExerciseInfo;
import com.lorbevo.healtheye.base.model.SystemConfig;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.model.BubbleConfig;
import com.lorbevo.healtheye.home.model.AppUpdate;
import com.lorbevo.healtheye.home.model.LoginInfo;
import com.lorbevo.healtheye.home.model.TimeInfo;
import com.lorbevo.healtheye.mine.model.AchieverInfo;
import com.lorbevo.healtheye.mine.model.AchieverStat;
import com.lorbevo.healtheye.recipe.model.ItemsInfo;
import com.lorbevo.healtheye.scheme.model.EyeSettings;

import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences extends SharedPreferencesHelper {

	private AppPreferences(Context context) {
		super(context, "lorbevo_health_eye");
	}

	/**
	 * Builds a new helper on every call instead of caching one; every instance passes the same
	 * name to the base, so callers only share state through what is stored.
	 */
	public static AppPreferences getInstance(Context context) {
		return new AppPreferences(context);
	}

	/*****************************************************************************
	 * 以下列出系统配置相关参数
	 *****************************************************************************/

	public static final String USER_INFO = "user_info";// 用户信息

	public static final String LOGIN_INFO = "login_info";// 登陆信息

	public static final String TIME_INFO = "time_info";// 时间信息

	public static final String SYSTEM_CONFIG = "system_config";// 系统配置

	public static final String APP_CONFIG = "app_config";// APP配置

	public static final String PROTECT_PROGRAM = "protect_program";// 护眼方案

	public static final String CHILD_CONFIG = "child_config";// 儿童APP配置信息

	public static final String CHILD_PASSWORD = "child_password";// 儿童APP密码

	public static final String IS_SHOW_GUIDE = "is_show_guide";// 是否显示引导

	public static final String IS_GUIDE_OWL_SELECTOR = "is_guide_owl_selector";// 是否显示鸟图

	public static final String IS_TEST_GUIDE = "is_test_guide";// 是否显示测试引导图

	public static final String IS_HELP_MAIN = "is_help_main";// 是否显示首页操作引导

	public static final String IS_HELP_LIGHT = "is_help_light";// 是否显示灯光提示确认引导
	
	public static final String EXERCISE_INFO = "exercise_info";// 眼保健操配置信息

	public static final String LOGIN_USERNAME = "login_username";// 登录用户名

	public static final String IS_SEND_PACKAGE = "is_send_package";

	public static final String LOGIN_PASSWORD = "login_password";// 登录密码
	
	public static final String IS_LOGIN = "is_login";// 是否登录
	
	public static final String OWL_STYLE = "owl_style";// 当前猫头鹰类型

	public static final String APP_UPDATE = "app_update";// APP升级信息

	public static final String CUSTOM_EVENT = "custom_event";// 推送事件

	public static final String CHILD_WIFI_SWITCH = "child_wifi_switch";// 儿童WiFi开关

	public static final String BUBBLE_CONFIG = "bubble_config";// 气泡配置

	public static final String ONLINE_ITEMS = "online_items";// 线上项目统计

	public static final String OFFLINE_ITEMS = "offline_items";// 线下项目统计

	/**
	 * Written as given by setLastCode; no getter for it is defined here.
	 */
	public static final String LAST_CODE = "last_code";

	public static final String PAGE_LOAD_DATE = "page_load_date";

	public static final String BLE_INFO = "ble_info";// 绑定的护眼夹
	
	/** 用户信息 */
	public void setUserInfo(UserInfo user) {
		// A null user writes an empty string, which getUserInfo treats as absent and answers with
		// a new UserInfo.
		if (user != null) {
			save(USER_INFO, GsonUtil.toJson(user));
		} else {
			save(USER_INFO, "");
		}

	}

	public UserInfo getUserInfo() {
		// Blank and unparsable JSON both end in a new default UserInfo with the parse error
		// swallowed, so callers never get null here.
		String result = getString(USER_INFO, "");
		if (StringUtils.isNotBlank(result)) {
			try {
				return GsonUtil.fromJson(result, UserInfo.class);
			} catch (Exception e) {

			}
		}
		return new UserInfo();
	}

	/** 眼保健操配置 */
	public ExerciseInfo getExerciseInfo() {
		// Same fallback rule as getUserInfo: a missing or broken value gives a new ExerciseInfo,
		// never null.
		String result = getString(EXERCISE_INFO, "");
		if (StringUtils.isNotBlank(result)) {
			try {
				return GsonUtil.fromJson(result, ExerciseInfo.class);
			} catch (Exception e) {

			}
		}
		return new ExerciseInfo();
	}

	/** 眼保健操配置 */
	public void setExerciseInfo(ExerciseInfo info) {
		if (info != null) {
			save(EXERCISE_INFO, GsonUtil.toJson(info));
		} else {
			save(EXERCISE_INFO, "");
		}
	}

	/** 时间信息 */
	public void setTimeInfo(TimeInfo info) {
		if (info != null) {
			save(TIME_INFO, GsonUtil.toJson(info));
		} else {
			save(TIME_INFO, "");
		}
	}

	public TimeInfo getTimeInfo() {
		// A setTimeInfo(null) call stores an empty string, so this returns a new TimeInfo
		// afterwards.
		String result = getString(TIME_INFO, "");
		if (StringUtils.isNotBlank(result)) {
			try {
				return GsonUtil.fromJson(result, TimeInfo.class);
			} catch (Exception e) {

			}
		}
		return new TimeInfo();
	}

	/** 登录信息 */
	public LoginInfo getLoginInfo() {
		String info = getString(LOGIN_INFO, "");
		if (StringUtils.isNotBlank(info)) {
			try {
				return GsonUtil.fromJson(info, LoginInfo.class);
			} catch (Exception e) {

			}
		}
		return new LoginInfo();
	}

	/** 设置登录信息 */
	public void setLoginInfo(LoginInfo info) {
		// Null is ignored, so the last saved login info stays; this setter cannot clear it.
		if (info != null) {
			save(LOGIN_INFO, GsonUtil.toJson(info));
		}
	}

	/** 系统配置 */
	public SystemConfig getSystemConfig() {
		String config = getString(SYSTEM_CONFIG, "");
		if (StringUtils.isNotBlank(config)) {
			try {
				return GsonUtil.fromJson(config, SystemConfig.class);
			} catch (Exception e) {

			}
		}
		return new SystemConfig();
	}

	/** 设置系统配置 */
	public void setSystemConfig(SystemConfig config) {
		// Null is ignored here as well, so a saved system config can only be replaced, not
		// removed.
		if (config != null) {
			save(SYSTEM_CONFIG, GsonUtil.toJson(config));
		}
	}

	/** 设置当前护眼方案 */
	public void setProtectProgram(EyeSettings protect) {
		// Null leaves the stored scheme in place.
		if (protect != null) {
			save(PROTECT_PROGRAM, GsonUtil.toJson(protect));
		}
	}

	/** 获取当前护眼方案 */
	public EyeSettings getProtectProgram() {
		// Unlike the user or time getters, an absent or unparsable scheme yields null, so callers
		// must check the result.
		String protect = getString(PROTECT_PROGRAM, "");
		if (StringUtils.isNotBlank(protect)) {
			try {
				return GsonUtil.fromJson(protect, EyeSettings.class);
			} catch (Exception e) {

			}

		}
		return null;
	}

	/** 设置儿童APP配置信息 */
	public void setChildConfig(ChildConfig config) {
		if (config != null) {
			save(CHILD_CONFIG, GsonUtil.toJson(config));
		} else {
			save(CHILD_CONFIG, "");
		}

	}

	/** 获取儿童配置信息 */
	public ChildConfig getChildConfig() {
		// Returns null when nothing is stored, after setChildConfig(null), or when the JSON does
		// not parse.
		String config = getString(CHILD_CONFIG, "");
		if (StringUtils.isNotBlank(config)) {
			try {
				return GsonUtil.fromJson(config, ChildConfig.class);
			} catch (Exception e) {

			}
		}
		return null;
	}

	/** 保存APP更新信息 */
	public void setAppUpdate(AppUpdate update) {
		// Null is ignored, so the last update info stays stored.
		if (update != null) {
			save(APP_UPDATE, GsonUtil.toJson(update));
		}
	}

	/** 获取APP更新信息 */
	public AppUpdate getAppUpdate() {
		String config = getString(APP_UPDATE, "");
		if (StringUtils.isNotBlank(config)) {
			try {
				return GsonUtil.fromJson(config, AppUpdate.class);
			} catch (Exception e) {

			}
		}
		return null;
	}

	/** 保存推送事件消息 */
	public void setCustomEvent(CustomEvent event) {
		if (event != null) {
			save(CUSTOM_EVENT, GsonUtil.toJson(event));
		} else {
			save(CUSTOM_EVENT, "");
		}
	}

	/** 获取APP推送事件信息 */
	public CustomEvent getCustomEvent() {
		// ImageDownloadRunnable saves the event here once its image is on disk; after
		// setCustomEvent(null) this returns null.
		String config = getString(CUSTOM_EVENT, "");
		if (StringUtils.isNotBlank(config)) {
			try {
				return GsonUtil.fromJson(config, CustomEvent.class);
			} catch (Exception e) {

			}
		}
		return null;
	}

	/** 气泡配置 */
	public BubbleConfig getBubbleConfig() {
		// Falls back to a new BubbleConfig rather than null.
		String config = getString(BUBBLE_CONFIG, "");
		if (StringUtils.isNotBlank(config)) {
			try {
				return GsonUtil.fromJson(config, BubbleConfig.class);
			} catch (Exception e) {

			}
		}
		return new BubbleConfig();
	}

	public void saveBubbleConfig(BubbleConfig config) {
		if (config != null) {
			save(BUBBLE_CONFIG, GsonUtil.toJson(config));
		}
	}

	/** 绑定的护眼夹；没有绑定时地址为 null */
	public BleInfo getBleInfo() {
		String info = getString(BLE_INFO, "");
		// Unlike the getters above, a parse failure here is not caught and reaches the caller; a
		// blank value gives a new BleInfo.
		return StringUtils.isNotBlank(info) ? GsonUtil.fromJson(info, BleInfo.class) : new BleInfo();
	}

	public void saveBleInfo(BleInfo info) {
		// Saved without a null check, unlike most setters above.
		save(BLE_INFO, GsonUtil.toJson(info));
	}

	public void setOnlineItems(List<ItemsInfo> items) {
		// Null stores an empty string, which getItemsInfo skips.
		save(ONLINE_ITEMS, items == null ? "" : GsonUtil.toJson(items));
	}

	public void setOfflineItems(List<ItemsInfo> items) {
		save(OFFLINE_ITEMS, items == null ? "" : GsonUtil.toJson(items));
	}

	/** 按类型（如 "recipe"）取项目统计，先找线上再找线下；没有时为 null */
	public ItemsInfo getItemsInfo(String type) {
		// Online entries are collected before offline ones, so when both lists hold the same type
		// the online one wins; e.g. online [a, recipe#1] plus offline [recipe#2] returns recipe#1.
		List<ItemsInfo> all = new ArrayList<ItemsInfo>();
		for (String key : new String[] { ONLINE_ITEMS, OFFLINE_ITEMS }) {
			String json = getString(key, "");
			if (StringUtils.isNotBlank(json)) {
				// A parse failure here is not caught and reaches the caller.
				List<ItemsInfo> items = GsonUtil.fromJson(json, new TypeToken<List<ItemsInfo>>() {
				}.getType());
				all.addAll(items);
			}
		}
		for (ItemsInfo info : all) {
			// Null entries are skipped; StringUtils.equals treats two nulls as equal, so a null
			// type matches an entry whose type is null.
			if (info != null && StringUtils.equals(type, info.getType())) {
				return info;
			}
		}
		return null;
	}

	/** 成就统计：由缓存的当前用户成就信息（"achieverinfo"+id）计算 */
	public AchieverStat getAchieverStat() {
		// The key depends on the current user's id; with no stored user, getUserInfo returns a new
		// UserInfo and that object's id is used in the key.
		String json = getString("achieverinfo" + getUserInfo().getId(), "");
		// Missing JSON gives AchieverStat a new empty AchieverInfo; malformed JSON is not caught.
		return new AchieverStat(StringUtils.isNotBlank(json) ? GsonUtil.fromJson(json, AchieverInfo.class) : new AchieverInfo());
	}

	public void setLastCode(String code) {
		// Stored as a raw string, with no JSON wrapping.
		save(LAST_CODE, code);
	}

	public void setPageLoadDate(String date) {
		save(PAGE_LOAD_DATE, date);
	}

}
