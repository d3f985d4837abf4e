/*
 * Sends a Volley POST that carries an encrypted request as a multipart form field, then turns the
 * reply back into a typed result for a listener. getStringUploads makes a fresh random
 * 16-character key, AES-encrypts the serialized RequestObject with it, and sends the key itself
 * RSA-encrypted with a public key. The key stays in rsaKey, so deliverResponse can decrypt a reply
 * only after getStringUploads has run for this request. parseNetworkResponse reads the outer
 * ResponseObject, and deliverResponse decrypts its endata into T.
 */
package com.lorbevo.healtheye.base.http;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorbevo.android.network.MultiPartRequest;
import com.lorbevo.android.security.AES;
import com.lorbevo.android.security.Base64;
import com.lorbevo.android.security.Rsa;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.Logger;
import com.lorbevo.android.utils.RandomUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorbevo.healtheye.base.constant.CriConstants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FileHttpRequest<T> extends Request<ResponseObject> implements MultiPartRequest {

	private final HttpRequest.OnHttpListener<T> mListener;
	protected static final String PROTOCOL_CHARSET = "utf-8";

	private Map<String, File> fileUploads = new HashMap<String, File>();
	private Map<String, String> stringUploads = new HashMap<String, String>();

	private static final Type RESPONSE_OBJECT_TYPE = new TypeToken<ResponseObject>() {
	}.getType();
	/**
	 * Each getStringUploads call sets this and deliverResponse reads it. It stays null until the
	 * body has been built, and a second call replaces the key used to decrypt the reply.
	 */
	private String rsaKey = null;
	private RequestObject requestObject;

	public FileHttpRequest(final RequestObject requestObject, final HttpRequest.OnHttpListener<T> mListener) {
		super(Method.POST, CriConstants.HTTP_URL, mListener);

		// The request itself goes to the base URL, while the redirect URL adds requestObject's cmd
		// to it.
		this.setRedirectUrl(CriConstants.HTTP_URL + requestObject.getCmd());
		rsaKey = null;
		this.requestObject=requestObject;
		
		this.mListener = mListener;
		// 20000 ms timeout, one retry and backoff multiplier 1. Volley adds timeout × multiplier
		// before retrying, so the retry gets 40000 ms.
		setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
	}

	public void addFileUpload(String param, File file) {
		fileUploads.put(param, file);
	}

	public Map<String, File> getFileUploads() {
		return fileUploads;
	}

	/**
	 * Builds the criJson field anew on each call. It returns null instead of the map when
	 * requestObject is null or any step throws.
	 */
	public Map<String, String> getStringUploads() {
			try {
				if(requestObject==null) return null;
				rsaKey = RandomUtils.getRandomString(16);
				final String enkey = Base64.encryptBase64(new Rsa()
						.encryptByPublicKey(rsaKey.getBytes()));
				final AES aes = new AES(rsaKey);
				String json = GsonUtil.toJson(requestObject);
				Logger.d(json);
				// The field is a JSON object with enkey, the Base64 of the RSA-encrypted AES key,
				// and endata, the AES ciphertext of the request JSON.
				json = "{\"enkey\":\"" + enkey + "\",\"endata\":\""
						+ aes.encrypt(json) + "\"}";
				stringUploads.put("criJson", json);
			} catch (final Exception e) {
				Logger.d(e.toString());
				return null;
			} 

		return stringUploads;
	}

	@Override
	public String getBodyContentType() {
		return null;
	}

	/**
	 * Every failure becomes a ParseError instead of being thrown. That includes a null result from
	 * fromJson, which makes getStatus throw.
	 */
	@Override
	protected Response<ResponseObject> parseNetworkResponse(final NetworkResponse response) {
		try {
			final String jsonString = new String(response.data, PROTOCOL_CHARSET);

			ResponseObject json = GsonUtil.fromJson(jsonString, RESPONSE_OBJECT_TYPE);
			
			Logger.d(">>>" + json.getStatus() + ">>>" + json.getInfo());
			return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
		} catch (final UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (final JsonSyntaxException je) {
			return Response.error(new ParseError(je));
		} catch (final Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	/**
	 * Passes a decoded T only when status is 1, endata is present, the listener supplies a type,
	 * and decryption and parsing succeed. Every other case, including an exception, reaches the
	 * final call with a null result but the same status, info and page total.
	 */
	@Override
	protected void deliverResponse(final ResponseObject response) {

		if (mListener != null) {
			try {
				if (response.getStatus() == 1 && response.getEndata() != null) {

					final String json = new AES(rsaKey).decrypt(response.getEndata());
					T result = null;
					if (mListener.getType() != null) {
						result = GsonUtil.fromJson(json, mListener.getType());
						Logger.d(json);
						mListener.onDecodeResponse(response.getStatus(), response.getInfo(), response
								.getPageTotal(), result);
						return;
					}
				}
			} catch (final Exception e) {
			}
			mListener.onDecodeResponse(response.getStatus(), response.getInfo(), response
					.getPageTotal(), null);
		}
	}
}
