/*
 * Sends an encrypted form POST through Volley and passes the decrypted reply to a listener.
 * getBody makes a fresh 16-character AES key, sends it RSA-encrypted beside the AES-encrypted JSON
 * of the request object, and keeps it in rsaKey. parseNetworkResponse reads the reply envelope,
 * and deliverResponse decrypts its endata with that same key, so the body must be built before any
 * reply is delivered.
 */
package com.lorbevo.healtheye.base.http;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorbevo.android.security.AES;
import com.lorbevo.android.security.Base64;
import com.lorbevo.android.security.Rsa;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.Logger;
import com.lorbevo.android.utils.RandomUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorbevo.healtheye.base.constant.CriConstants;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求
 */
public class HttpRequest<T> extends Request<ResponseObject>
{

    protected static final String PROTOCOL_CHARSET = "utf-8";

    private static final String PROTOCOL_CONTENT_TYPE = "application/x-www-form-urlencoded";

    private final OnHttpListener<T>                    mListener;
    private static final Type                          RESPONSE_OBJECT_TYPE = new TypeToken<ResponseObject>()
                                                                            {
                                                                            }.getType();
    private RequestObject                              requestObject;
    /**
     * AES key shared between getBody, which sets it, and deliverResponse, which reads it; each
     * getBody call replaces it, so a reply is decrypted with the key of the latest body built.
     */
    private String rsaKey = null;

    /**
     * Also serves as the Volley error listener, so parse failures and network errors reach
     * onErrorResponse, not onDecodeResponse.
     */
    public interface OnHttpListener<T> extends Response.ErrorListener
    {

        public void onDecodeResponse(int status, String info, int pageTotal, T obj);

        /**
         * Target type for the decrypted JSON; returning null makes every reply arrive with a null
         * object.
         */
        public Type getType();

    }

    public HttpRequest(RequestObject requestObject, OnHttpListener<T> listener)
    {
        super(Request.Method.POST, CriConstants.HTTP_URL,listener);
        // Volley's getUrl prefers the redirect URL, so the request goes to HTTP_URL followed by
        // the command of the request object.
        setRedirectUrl(CriConstants.HTTP_URL+requestObject.getCmd());
        this.rsaKey = null;
        this.requestObject = requestObject;
        mListener = listener;
        setRetryPolicy(new DefaultRetryPolicy(20000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected void deliverResponse(ResponseObject response)
    {
        if (mListener != null)
        {
            try
            {
                // Only status 1 with a payload is decrypted; for example status 0 skips to the
                // null callback below, with status and info still passed on.
                if(response.getStatus() == 1 && response.getEndata() != null)
                {
                    String json = new AES(rsaKey).decrypt(response.getEndata());
                    if(mListener.getType() != null)
                    {
                        Object mObj = GsonUtil.fromJson(json, this.mListener.getType());
                        mListener.onDecodeResponse(response.getStatus(), response.getInfo(), response.getPageTotal(), (T) mObj);
                        return;
                    }
                }
            }
            catch (Exception e)
            {
            }
            // Reached on a non-success status, a missing payload or type, or a decryption or parse
            // failure, so in each of those cases the listener gets one callback with a null
            // object.
            mListener.onDecodeResponse(response.getStatus(), response.getInfo(),response.getPageTotal(), null);
        }
    }

    @Override
    protected Response<ResponseObject> parseNetworkResponse(NetworkResponse response)
    {
        Response<ResponseObject> result = null;
        try
        {
            String jsonString = new String(response.data, PROTOCOL_CHARSET);
            // Any failure here, including a body that is not valid JSON, becomes a ParseError that
            // Volley sends to the error listener.
            ResponseObject object = GsonUtil.fromJson(jsonString, RESPONSE_OBJECT_TYPE);
            Logger.d(">>>" + object.getStatus() + ">>>" + object.getInfo());
            result = Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            result = Response.error(new ParseError(e));
        }
        catch (JsonSyntaxException e)
        {
            result = Response.error(new ParseError(e));
        }
        catch (Exception e)
        {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    public String getBodyContentType()
    {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody()
    {
        byte[] data = null;
        try
        {
            if (requestObject != null)
            {
                // Fresh 16-character key for this body, also kept for decrypting the reply.
                rsaKey = RandomUtils.getRandomString(16);
                String rsakey= Base64.encryptBase64(new Rsa().encryptByPublicKey(rsaKey.getBytes()));
                AES aes = new AES(rsaKey);
                String dataString = "";
                String json = GsonUtil.toJson(requestObject);
                Logger.d(json);
                dataString = aes.encrypt(json);
                dataString = "{\"enkey\":\"" + rsakey + "\",\"endata\":\"" + dataString + "\"}";
                // URL-encoding turns the envelope into the value of a single criJson form field,
                // matching PROTOCOL_CONTENT_TYPE.
                dataString=URLEncoder.encode(dataString,"utf-8");
                dataString = "criJson=" + dataString;
                data = dataString.getBytes(PROTOCOL_CHARSET);
            }
        }
        catch (Exception e)
        {
            Logger.d(e.toString());
        }
        // Null when there is no request object or a step threw; Volley then writes no body.
        return data;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }
}
