/*
 * POST that sends a RequestObject encrypted as one form field, criJson, and decrypts the reply's
 * endata into the listener's type. getBody draws a random 16-character key, stores it in rsaKey,
 * RSA-encrypts it as enkey and AES-encrypts the request JSON as endata. deliverResponse later
 * decrypts with that stored key, so getBody must have run for this request before the reply is
 * delivered. parseNetworkResponse reads the body into a ResponseObject with Gson, and a 413 status
 * also broadcasts SystemService.ACTION_OFFLINE.
 */
package com.lorbevo.healtheye.common.network;

import com.lorbevo.healtheye.base.http.RequestObject;
import com.lorbevo.healtheye.base.http.ResponseObject;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorbevo.android.security.AES;
import com.lorbevo.android.security.Base64;
import com.lorbevo.android.security.Rsa;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.Logger;
import com.lorbevo.android.utils.RandomUtils;
import com.lorbevo.healtheye.ServerConfig;
import com.lorbevo.healtheye.common.app.ActivityRegistry;
import com.lorbevo.healtheye.base.service.SystemService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 加密的post请求
 */
public class PostRequest<T> extends Request<ResponseObject> {

	/** 返回请求数据的解析格式UTF-8 */
	protected static final String PROTOCOL_CHARSET = "utf-8";
	/** 请求的格式 */
	private static final String PROTOCOL_CONTENT_TYPE = "application/x-www-form-urlencoded";

	private static final Type RESPONSE_OBJECT_TYPE = new PostRequestResponseType().getType();
	
	private final OnHttpListener<T> mListener;
	/** 请求的对象 */
	private RequestObject requestObject;
	/** 加密时的密钥 */
	private String rsaKey = null;

	/**
	 * @param requestObject request对象
	 * @param listener 应用相关逻辑的listener
	 */
	public PostRequest(RequestObject requestObject, OnHttpListener<T> listener) {
		super(Method.POST, ServerConfig.BASE_URL, listener);
		setRedirectUrl(ServerConfig.BASE_URL + requestObject.getCmd());

		rsaKey = null;

		this.requestObject = requestObject;
		this.mListener = listener;

		// 8-second timeout, no retries.
		setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0f));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void deliverResponse(ResponseObject response) {
		if (mListener != null) {
			// A JsonSyntaxException goes to onErrorResponse; any other exception in this block is
			// swallowed, and the listener then gets no callback for this reply.
			try {
				//返回413时发送广播通知
				if (response.getStatus() == 413) {
					Intent mIntent = new Intent();
					mIntent.setAction(SystemService.ACTION_OFFLINE);
					// The broadcast does not stop delivery: 413 is not 1, so the listener still
					// gets null data below.
					ActivityRegistry.getContext().sendBroadcast(mIntent);
				}
				// 没有错误，数据处理成功
				if (response.getStatus() == 1 && StringUtils.isNotBlank(response.getEndata())) {
					// Reached only for status 1 with non-blank endata, using the key getBody
					// stored.
					AES aes = new AES(rsaKey);
					String data = aes.decrypt(response.getEndata());
					Logger.d(data);

					//网络数据处理前，先检查有效的Type类型
					T t = null;
					if (mListener.getType() != null) {
						// A null type skips parsing; the listener still gets this successful reply with null data.
						t = (T) GsonUtil.fromJson(data, mListener.getType());
					}
					mListener.onDecodeResponse(response.getStatus(), response.getInfo(), response.getPageTotal(), t);
				} else {
					//数据处理失败，没有成功返回数据
					mListener.onDecodeResponse(response.getStatus(),
							response.getInfo(), response.getPageTotal(), null);
				}
			} catch (JsonSyntaxException e) {
				// Data that does not match the listener's type reaches it as a parse error.
				mListener.onErrorResponse(new ParseError(e));
			} catch (Exception e) {
				//数据解析时出现异常，忽略
			}
		}
	}

	@Override
	protected Response<ResponseObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, PROTOCOL_CHARSET);
			// A body that is not UTF-8 JSON for ResponseObject becomes a ParseError that Volley
			// hands to the listener's onErrorResponse.
			ResponseObject responseObject = (ResponseObject) GsonUtil.fromJson(json, RESPONSE_OBJECT_TYPE);
			Logger.d("status=" + responseObject.getStatus() + "  info=" + responseObject.getInfo());
			return Response.success(responseObject, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}
	
	@Override
	public byte[] getBody() {
		byte[] body = null;
		try {
			if (requestObject != null) {
				// A new key on each call overwrites rsaKey, so the reply is decrypted with the key
				// from the latest getBody call.
				rsaKey = RandomUtils.getRandomString(16);
				String enkey = Base64.encryptBase64(new Rsa().encryptByPublicKey(rsaKey.getBytes()));
				AES aes = new AES(rsaKey);
				String json = GsonUtil.toJson(requestObject);
				Logger.d(json);
				StringBuffer criJson = new StringBuffer();
				criJson.append("{\"enkey\":\"").append(enkey).append("\",");
				String endata = aes.encrypt(json);
				criJson.append("\"endata\":\"").append(endata).append("\"}");
				// The hand-built JSON wrapper is URL-encoded as the single form field criJson,
				// matching the form content type.
				String encoded = "criJson=" + URLEncoder.encode(criJson.toString(), PROTOCOL_CHARSET);
				body = encoded.getBytes(PROTOCOL_CHARSET);
			}
		} catch (Exception e) {
			Logger.e(e.toString());
		}

		// Null when requestObject is null or any step throws, so the request is sent with a null
		// body.
		return body;
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return super.getParams();
	}
}
