package com.lorbevo.healtheye.recipe.activity.recipe;

import android.content.Context;

import com.android.volley.Response;
import com.lorbevo.healtheye.recipe.model.SignInfo;

/** Signs in for today; the reply is the updated SignInfo. */
class SignInRequest extends SignInfoRequest {
    SignInRequest(Context context, int method, String url, Response.Listener<SignInfo> listener,
                  Response.ErrorListener errorListener) {
        super(context, method, url, listener, errorListener);
    }
}
