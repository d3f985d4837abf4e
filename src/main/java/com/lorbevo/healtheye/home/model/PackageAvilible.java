package com.lorbevo.healtheye.home.model;

import android.content.Context;

import com.lorbevo.healtheye.base.utils.OwlUtils;

/**
 * 检查QQ、微信客户端是否已安装
 */
public class PackageAvilible {

	public static boolean isQQClientAvailable(Context context) {
		return OwlUtils.isQqInstalled(context);
	}

	public static boolean isWeixinAvilible(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
