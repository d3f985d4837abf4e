package com.lorbevo.healtheye.home.activity;

import android.content.Context;

import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.home.model.AdInfo;

import org.apache.commons.lang.StringUtils;

import java.io.File;

/**
 * 运营位广告：读取保存的广告，图片已下载到本地时才可显示
 */
public class AdManager {

	public static final String AD_INFO = "ad_info";

	private final Context context;

	private AdManager(Context context) {
		this.context = context;
	}

	public static AdManager getInstance(Context context) {
		return new AdManager(context);
	}

	/**
	 * 没有保存的广告或本地图片不存在时为null
	 */
	public AdInfo getAdInfo() {
		String json = AppPreferences.getInstance(context).getString(AD_INFO, "");
		if (StringUtils.isNotBlank(json)) {
			AdInfo info = GsonUtil.fromJson(json, AdInfo.class);
			if (info != null && StringUtils.isNotBlank(info.getLocalImage()) && new File(info.getLocalImage()).exists()) {
				return info;
			}
		}
		return null;
	}
}
