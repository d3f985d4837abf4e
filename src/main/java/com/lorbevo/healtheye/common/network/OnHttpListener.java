package com.lorbevo.healtheye.common.network;

import com.android.volley.Response;

import java.lang.reflect.Type;

/**
 * 网络请求回调接口
 */
public interface OnHttpListener<T> extends Response.ErrorListener {
	/**
	 * Target type for the decoded data; null means no data is parsed for this listener.
	 */
	Type getType();
	/**
	 * @param status
	 *            1成功，其他不成功
	 * @param info
	 *            返回消息，可能为错误消息
	 * @param pageTotal
	 *            总页数
	 * @param data
	 *            返回的数据
	 */
	public void onDecodeResponse(int status, String info, int pageTotal, T data);
}
