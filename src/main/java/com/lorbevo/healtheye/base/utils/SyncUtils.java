package com.lorbevo.healtheye.base.utils;

import com.lorbevo.healtheye.base.listener.DataChangeNotifier;

/**
 * 用户变更（如退出登录）后通知各页面按新用户刷新数据
 */
public class SyncUtils {

	public static void sync() {
		DataChangeNotifier.getInstance().notifyUserChanged();
	}
}
