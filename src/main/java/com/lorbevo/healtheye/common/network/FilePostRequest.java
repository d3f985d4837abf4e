/*
 * Multipart POST that sends a RequestObject encrypted inside a string field named criJson, next to
 * any files the caller adds. getStringUploads draws a random 16-character key, RSA-encrypts it as
 * enkey and AES-encrypts the request JSON with it as endata, keeping the key in rsaKey.
 * deliverResponse decrypts the reply's endata with that stored key, so getStringUploads must run
 * before the reply is delivered.
 */
package com.lorbevo.healtheye.common.network;

import com.lorbevo.healtheye.base.http.RequestObject;
import com.lorbevo.healtheye.base.http.ResponseObject;
import com.google.gson.JsonSyntaxException;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorbevo.android.network.MultiPartRequest;
import com.lorbevo.android.security.AES;
import com.lorbevo.android.security.Base64;
import com.lorbevo.android.security.Rsa;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.Logger;
import com.lorbevo.android.utils.RandomUtils;
import com.lorbevo.healtheye.ServerConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 加密的post请求
 */
public class FilePostRequest<T> extends Request<ResponseObject> implements MultiPartRequest {
    protected static final String PROTOCOL_CHARSET = "utf-8";
    
    /**
     * Type handed to GsonUtil.fromJson when each reply body is parsed.
     */
    private static final Type RESPONSE_OBJECT_TYPE = new FilePostRequestResponseType().getType();

    private final OnHttpListener<T> mListener;
    private RequestObject requestObject;
    private String rsaKey = null;
    private Map<String, File> fileUploads = new HashMap<String, File>();
    private Map<String, String> stringUploads = new HashMap<String, String>();

    /**
     * @param requestObject request对象
     * @param listener 应用相关逻辑的listener
     */
    public FilePostRequest(RequestObject requestObject, OnHttpListener<T> listener) {
        // The URL given to super is only the base; setRedirectUrl sets the address with cmd
        // appended, which Volley's getUrl prefers when set.
        super(Method.POST, ServerConfig.BASE_URL, listener);
        setRedirectUrl(ServerConfig.BASE_URL + requestObject.getCmd());
 
        rsaKey = null;
        
        this.requestObject = requestObject;
        this.mListener = listener;
        
        // 20-second timeout with zero retries, so a failed upload is not resent automatically.
        setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
    }

    /**
     * @param requestObject request对象
     * @param listener 应用相关逻辑的listener
     */
    public FilePostRequest(String url, RequestObject requestObject, OnHttpListener<T> listener) {
        super(Method.POST, ServerConfig.BASE_URL, listener);
        // Here the caller's url, not BASE_URL, is prefixed to the cmd for the real target, though
        // super still receives ServerConfig.BASE_URL.
        setRedirectUrl(url + requestObject.getCmd());
        
        rsaKey = null;
        
        this.requestObject = requestObject;
        this.mListener = listener;
        
        setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
    }

    // 以下用来添加上传文件参数
    @Override
    public void addFileUpload(String name, File file) {
        // HashMap put, so adding a second file under the same name replaces the first.
        fileUploads.put(name, file);
    }

    @Override
    public Map<String, File> getFileUploads() {
        return fileUploads;
    }

    @Override
    public Map<String, String> getStringUploads() {
        try {
            if (requestObject == null) {
                return null;
            }
            // Each call draws a fresh key and overwrites rsaKey, so the reply is decrypted with
            // the key from the latest call.
            rsaKey = RandomUtils.getRandomString(16);
            String enkey = Base64.encryptBase64(new Rsa().encryptByPublicKey(rsaKey.getBytes()));
            AES aes = new AES(rsaKey);
            String json = GsonUtil.toJson(requestObject);
            Logger.d(json);
            StringBuffer criJson = new StringBuffer();
            criJson.append("{\"enkey\":\"").append(enkey).append("\",");
            String endata = aes.encrypt(json);
            criJson.append("\"endata\":\"").append(endata).append("\"}");
            stringUploads.put("criJson", criJson.toString());
        } catch (Exception e) {
            Logger.d(e.toString());
            // Any failure in key generation, encryption or serialization is logged and yields null
            // instead of the string fields.
            return null;
        }
        return stringUploads;
    }

    /**
     * 解析http返回值 
     * 将string数据转化成java对象 
     */
    @Override
    protected Response<ResponseObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, PROTOCOL_CHARSET);
            // Runs off the main thread; a body that is not UTF-8 JSON for ResponseObject becomes a
            // ParseError, which Volley passes to the listener's onErrorResponse.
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

    /**
     * 将服务器返回的具体json代表的String，转化成java对象T 
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void deliverResponse(ResponseObject response) {
        if (mListener != null) {
        	try {
                // 没有错误，数据处理成功
                if (response.getStatus() == 1 && response.getEndata() != null) {
                    // Reached only for status 1 with non-null endata, using the key stored by
                    // getStringUploads.
                    AES aes = new AES(rsaKey);
                    String data = aes.decrypt(response.getEndata());
                    Logger.d(data);

                    //网络数据处理前，先检查有效的Type类型
                    if (mListener.getType() != null) {
                        // On success the early return skips the fallback call. A null type, or any
                        // exception from decrypting or parsing, falls through to one null-data
                        // call instead of onErrorResponse.
                        T t = (T) GsonUtil.fromJson(data, mListener.getType());
                        mListener.onDecodeResponse(response.getStatus(), response.getInfo(), response.getPageTotal(), t);
                        return;
                    }
                }
            } catch (Exception e) {
                //数据解析时出现异常，统一按不成功处理
            }
            //数据处理失败或type无效，不返回数据
            mListener.onDecodeResponse(response.getStatus(), response.getInfo(), response.getPageTotal(), null);
        }
    }

    @Override
    public String getBodyContentType() {
        return null;
    }
}
