/*
 * Sets up process-wide services once in onCreate, in this order: the device id into CriConstants,
 * the bundled database, the image loader, the share and login platform keys, and the push
 * handlers. The DataManager is created lazily and cached in a field, so getDatabaseManager hands
 * every caller the same instance for the life of the process.
 */
package com.lorbevo.healtheye;

import android.app.Application;

import com.lorbevo.android.utils.SystemService;
import com.lorbevo.healtheye.base.constant.CriConstants;
import com.lorbevo.healtheye.base.db.DataManager;
import com.umeng.message.PushAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.PlatformConfig;

public class CriApplication extends Application {

	private DataManager databaseManager;

	@Override
	public void onCreate() {
		super.onCreate();
		CriConstants.DEVICE_ID = SystemService.getDeviceId(getApplicationContext());
		initDatabase();
		// 图片加载(商城轮播图、头像)
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		
		// 设置友盟分享三方登陆
		configurePlatforms();
		initPush();
	}

	/**
	 * 配置第三方登陆分享平台
	 */
	private void configurePlatforms() {
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}

	private void initDatabase() {
		// Creates and caches the DataManager before the static existence check; the database is
		// copied from raw resources only when it does not exist, so an existing database is not
		// overwritten here.
		getDatabaseManager();
		Boolean exists = Boolean.valueOf(DataManager.databaseExists());
		if (!exists) {
			DataManager.copyDatabaseFromRaw();
		}
	}

	public DataManager getDatabaseManager() {
		if (databaseManager == null) {
			databaseManager = DataManager.getInstance(getApplicationContext());
		}
		return databaseManager;
	}
	
	private void initPush() {
		// Both handlers receive this application so they can reach its main looper and application
		// context.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setNotificationClickHandler(new AppNotificationClickHandler(this));
		mPushAgent.setMessageHandler(new AppMessageHandler(this));
	}

}
