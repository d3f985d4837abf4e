package com.lorbevo.healtheye.home.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.Logger;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.healtheye.common.network.OnHttpListener;
import com.lorbevo.healtheye.home.model.AdInfo;
import com.lorbevo.healtheye.home.model.RqAdInfo;

import org.apache.commons.lang.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;

/**
 * 运营位广告：读取保存的广告，图片已下载到本地时才可显示；
 * 每次读取时向服务器取最新的运营位，图片下载到本地后保存，下次启动时显示
 */
public class AdManager {

	public static final String AD_INFO = "ad_info";

	/** 闪屏运营位 */
	private static final String TYPE_SPLASH = "1";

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
		requestAdInfo();
		String json = AppPreferences.getInstance(context).getString(AD_INFO, "");
		if (StringUtils.isNotBlank(json)) {
			AdInfo info = GsonUtil.fromJson(json, AdInfo.class);
			if (info != null && StringUtils.isNotBlank(info.getLocalImage()) && new File(info.getLocalImage()).exists()) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 服务器没有运营位或请求失败时，保存的广告不变
	 */
	private void requestAdInfo() {
		RqAdInfo rqAdInfo = new RqAdInfo();
		rqAdInfo.setType(TYPE_SPLASH);
		NetworkHandler.getInstance(context).addToRequestQueue(new GetRequest<AdInfo>(rqAdInfo, new OnHttpListener<AdInfo>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.d("ad info error");
			}

			@Override
			public Type getType() {
				return AdInfo.class;
			}

			@Override
			public void onDecodeResponse(int status, String info, int pageTotal, final AdInfo adInfo) {
				if (status == 1 && adInfo != null && StringUtils.isNotBlank(adInfo.getPictureUrl())) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							download(adInfo);
						}
					}).start();
				}
			}
		}));
	}

	/**
	 * 下载图片到本地，成功后保存广告
	 */
	private void download(AdInfo adInfo) {
		File file = new File(context.getFilesDir(), "ad_image");
		File tmp = new File(context.getFilesDir(), "ad_image.tmp");
		try {
			InputStream in = new URL(adInfo.getPictureUrl()).openStream();
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			if (!tmp.renameTo(file)) {
				Logger.d("download ad image error");
				return;
			}
			adInfo.setLocalImage(file.getPath());
			AppPreferences.getInstance(context).save(AD_INFO, GsonUtil.toJson(adInfo));
		} catch (Exception e) {
			Logger.d("download ad image error");
		}
	}
}
