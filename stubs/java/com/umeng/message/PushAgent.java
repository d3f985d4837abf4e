// Stand-in for Umeng push (com.umeng.message.PushAgent). No push service exists here: enable()
// registers nothing and so never calls onRegistered; no message arrives for the handlers.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void enable(IUmengRegisterCallback callback) {
    }

    public void onAppStart() {
    }
}
