/*
 * Plain GET whose parameters travel in the query string and whose reply data is unencrypted JSON.
 * Each constructor builds the full URL from BASE_URL, the cmd and the encoded parameters, then
 * sets it through setRedirectUrl. parseNetworkResponse reads the reply into a ResponseObject with
 * org.json, and deliverResponse parses endata into the listener's type. A 413 status also
 * broadcasts SystemService.ACTION_OFFLINE.
 */
package com.lorbevo.healtheye.common.network;

import com.lorbevo.healtheye.base.http.RequestObject;
import com.lorbevo.healtheye.base.http.ResponseObject;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.Logger;
import com.lorbevo.healtheye.ServerConfig;
import com.lorbevo.healtheye.common.app.ActivityRegistry;
import com.lorbevo.healtheye.base.service.SystemService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 普通网络请求，非混合方式
 */
public class GetRequest<T> extends Request<ResponseObject> {
	private static final Type RESPONSE_OBJECT_TYPE = new GetRequestResponseType().getType();
	/**
	 * Lets a RequestObject be flattened to a string map: it is serialized with Gson and read back
	 * as Map<String, String>.
	 */
	private final static Type REQUEST_OBJECT_TYPE = new GetRequestParamsType().getType();
	
	/** 返回请求数据的解析格式UTF-8 */
	protected static final String PROTOCOL_CHARSET = "utf-8";
	/** 请求的格式 */
	private static final String PROTOCOL_CONTENT_TYPE = "application/x-www-form-urlencoded";

	private final OnHttpListener<T> mListener;

    /**
     * @param requestObject request对象
     * @param listener 应用相关逻辑的listener
     */
	@SuppressWarnings("unchecked")
	public GetRequest(RequestObject requestObject, OnHttpListener<T> listener) {
		super(Method.GET, ServerConfig.BASE_URL, listener);
		
		String url = ServerConfig.BASE_URL + requestObject.getCmd();
		String params = GsonUtil.toJson(requestObject);
        // Round-tripping through JSON turns the object's fields into key/value pairs for the query
        // string.
        Map<String, String> map = (Map<String, String>) GsonUtil.fromJson(params, REQUEST_OBJECT_TYPE);
		String encodeStr = encodeParameters(map);
		
		if (StringUtils.isNotBlank(encodeStr)) {
			// encodeParameters leaves a trailing '&', so the last character is cut: {a=1, b=2}
			// encodes to a=1&b=2& and the query becomes ?a=1&b=2. An empty or null result adds no
			// '?' at all.
			url += "?" + encodeStr.substring(0, encodeStr.length() - 1);
		} 
		
		Logger.d(url);
		
		setRedirectUrl(url);
		
		mListener = listener;
		
		// 8-second timeout, no retries.
		setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0f));
	}
	
	/**
	 * @param cmd
	 * @param param
	 * @param listener
	 */
    public GetRequest(String cmd, Map<String, String> param, OnHttpListener<T> listener) {
		super(Method.GET, ServerConfig.BASE_URL, listener);
		
		String url = ServerConfig.BASE_URL + cmd;
		String encodeStr = encodeParameters(param);
		
		if (StringUtils.isNotBlank(encodeStr)) {
			url += "?" + encodeStr.substring(0, encodeStr.length() - 1);
		} 
		
		setRedirectUrl(url);
		Logger.d(url);
		mListener = listener;
			
		setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0f));
	}
	
	
	/**
	 * 解析http返回值 
	 * 将string数据转化成java对象
	 */
	@Override
	protected Response<ResponseObject> parseNetworkResponse(
			NetworkResponse response) {
		try {
			String json = new String(response.data, PROTOCOL_CHARSET);
			
			ResponseObject responseObject = new ResponseObject();
			JSONObject object = new JSONObject(json);
			// status and info are required: getInt and getString throw when either is missing, and
			// the last catch turns that into a ParseError for onErrorResponse; endata and
			// pageTotal are optional.
			responseObject.setStatus(object.getInt("status"));
			responseObject.setInfo(object.getString("info"));
			if (object.has("endata")) {
				responseObject.setEndata(object.getString("endata"));
			}
			if (object.has("pageTotal")) {
				responseObject.setPageTotal(object.getInt("pageTotal"));
			}
			
			Logger.d(json);
			return Response.success(responseObject,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	/**
	 * 将服务器返回的具体json代表的String，转化成java对象T 
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void deliverResponse(ResponseObject response) {
		if (mListener != null) {
			try {
				//返回413时发送广播通知
				if (response.getStatus() == 413) {
					Intent mIntent = new Intent();
					mIntent.setAction(SystemService.ACTION_OFFLINE);
					// The broadcast uses ActivityRegistry's context and does not stop delivery;
					// since 413 is not 1, the listener still gets null data below.
					ActivityRegistry.getContext().sendBroadcast(mIntent);
				}
				
				// 没有错误，数据处理成功
				if (response.getStatus() == 1 && StringUtils.isNotBlank(response.getEndata())) {
					// Unlike PostRequest, endata is used as plain JSON with no decryption.
					String data = response.getEndata();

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
				e.printStackTrace();
				mListener.onErrorResponse(new ParseError(e));
			} catch (Exception e) {
				// Other exceptions are only printed.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 将数据重新拼接差分为一个字符串, key=value&key=value 
	 */
	private String encodeParameters(Map<String, String> params) {
        if (params == null) return null;

        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
            	// cmd is skipped because the constructors already append it to the path.
            	if ("cmd".equals(entry.getKey())) continue;
            	
                encodedParams.append(URLEncoder.encode(entry.getKey(), PROTOCOL_CHARSET));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), PROTOCOL_CHARSET));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (Exception e) {
            // Any encoding failure drops every parameter: the null return makes the constructor
            // send the URL with no query string.
            return null;
        }
    }

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}
}
