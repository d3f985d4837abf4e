package com.lorbevo.healtheye.recipe.activity.recipe;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.recipe.model.SignInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Winter event request: posts the form field playerid (the user's id) and reads a SignInfo JSON.
 */
class SignInfoRequest extends Request<SignInfo> {
    private final Context context;
    private final Response.Listener<SignInfo> listener;

    SignInfoRequest(Context context, int method, String url, Response.Listener<SignInfo> listener,
                    Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("playerid", AppPreferences.getInstance(context).getUserInfo().getId());
        return params;
    }

    @Override
    protected Response<SignInfo> parseNetworkResponse(NetworkResponse response) {
        try {
            SignInfo info = new Gson().fromJson(new String(response.data, "utf-8"), SignInfo.class);
            return Response.success(info, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(SignInfo response) {
        listener.onResponse(response);
    }
}
