package com.lorbevo.android.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue. MultiPartStack sends MultiPartRequest instances as multipart
 * uploads and every other request through HurlStack.
 */
public class NetworkHandler {

    private static NetworkHandler instance;

    private final RequestQueue requestQueue;

    private NetworkHandler(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new MultiPartStack());
    }

    public static synchronized NetworkHandler getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkHandler(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancelAll() {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
