/*
 * Base listener that turns a decoded reply into UI feedback before subclasses see it. Each
 * callback first dismisses the loading indicator when the Context is a LoadingHost. A status-1
 * reply then goes to onResponse, and other replies show a toast.
 */
package com.lorbevo.healtheye.common.network;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.common.activity.LoadingHost;

import java.lang.ref.WeakReference;

import org.apache.commons.lang.StringUtils;

public abstract class DefaultHttpListener<T> implements OnHttpListener<T> {

	/**
	 * Held weakly so a pending request does not keep the Context reachable; once get() returns
	 * null, both callbacks do nothing.
	 */
	private WeakReference<Context> weakContent;
	
	public DefaultHttpListener(Context context) {
		weakContent = new WeakReference<Context>(context);
	}
	
	@Override
	public void onDecodeResponse(int status, String info, int pageTotal, T t) {
		if (weakContent.get() != null) {
			Context context = weakContent.get();
			if (context instanceof LoadingHost) {
				LoadingHost host = (LoadingHost) context;
				host.dismissLoading();
			}

			// 成功取得数据时，成功处理
			if (status == 1) {
				onResponse(status, info, pageTotal, t);
			} else if (status == 413) {
				//状态413时不弹出提示
			} else {
				// A non-blank getFailHint override beats the server's info, which beats the
				// generic service-error toast; status 413 skips all three.
				String failHint = getFailHint();
				if (StringUtils.isNotBlank(failHint)) {
					ActivityUtils.showToast(context, failHint);
				} else if (StringUtils.isNotBlank(info)) {
					ActivityUtils.showToast(context, info);
				} else {
					ActivityUtils.showServiceErrorToast(context);
				}
			}
		}
	}

	public abstract void onResponse(int status, String info, int pageTotal, T t);
	public String getFailHint() {
		return null;
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		if (weakContent.get() != null) {
			Context context = weakContent.get();
			if (context instanceof LoadingHost) {
				LoadingHost host = (LoadingHost) context;
				host.dismissLoading();
			}
			ActivityUtils.showErrorToast(context, error);
		}
	}
}
