package com.lorbevo.healtheye.base.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.healtheye.scheme.model.EyeSettings;

/**
 * Static client of SystemService. Screens bind with bindActivity and unbind with the token it
 * returns; the other calls forward to the bound service and do nothing while none is connected.
 * The binding does not create the service: it connects once the service has been started.
 */
public class EyeServiceManager {
    private static EyeProtectionService service;
    private static int bound;

    public static class BindingToken implements ServiceConnection {
        final Context context;
        final ServiceConnection callback;

        BindingToken(Context context, ServiceConnection callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = EyeProtectionService.Stub.asInterface(binder);
            if (callback != null) {
                callback.onServiceConnected(name, binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            if (callback != null) {
                callback.onServiceDisconnected(name);
            }
        }
    }

    public static BindingToken bindActivity(Activity activity) {
        return bindActivityWithConnection(activity, null);
    }

    public static BindingToken bindActivityWithConnection(Activity activity, ServiceConnection callback) {
        BindingToken token = new BindingToken(activity, callback);
        if (!activity.bindService(new Intent(activity, SystemService.class), token, 0)) {
            return null;
        }
        bound++;
        return token;
    }

    public static void unbind(BindingToken token) {
        if (token == null) {
            return;
        }
        token.context.unbindService(token);
        if (--bound <= 0) {
            bound = 0;
            service = null;
        }
    }

    public static void setScheme(EyeSettings settings) {
        try {
            if (service != null) service.setSchemeJson(GsonUtil.toJson(settings));
        } catch (RemoteException e) {
        }
    }

    public static void startProtection() {
        try {
            if (service != null) service.startProtection();
        } catch (RemoteException e) {
        }
    }

    public static void setIntensity(int colorMode, float blurValue) {
        try {
            if (service != null) service.setIntensity(colorMode, blurValue);
        } catch (RemoteException e) {
        }
    }

    public static void setMusicEnabled(boolean enabled) {
        try {
            if (service != null) service.setMusicEnabled(enabled);
        } catch (RemoteException e) {
        }
    }

    public static void restoreDefaults() {
        try {
            if (service != null) service.restoreDefaults();
        } catch (RemoteException e) {
        }
    }

    public static void setEnabledAndAnimated(boolean enabled, boolean animated) {
        try {
            if (service != null) service.setEnabledAndAnimated(enabled, animated);
        } catch (RemoteException e) {
        }
    }

    public static void setEnabled(boolean fromNotification) {
        try {
            if (service != null) service.setEnabled(fromNotification);
        } catch (RemoteException e) {
        }
    }

    public static void hideOverlay() {
        try {
            if (service != null) service.hideOverlay();
        } catch (RemoteException e) {
        }
    }

    public static void setFilterEnabled(boolean enabled) {
        try {
            if (service != null) service.setFilterEnabled(enabled);
        } catch (RemoteException e) {
        }
    }

    public static void setTimerEnabled(boolean enabled) {
        try {
            if (service != null) service.setTimerEnabled(enabled);
        } catch (RemoteException e) {
        }
    }

    public static void resetSettings() {
        try {
            if (service != null) service.resetSettings();
        } catch (RemoteException e) {
        }
    }

    public static void lockScreen() {
        try {
            if (service != null) service.lockScreen();
        } catch (RemoteException e) {
        }
    }

    public static void unlockScreen() {
        try {
            if (service != null) service.unlockScreen();
        } catch (RemoteException e) {
        }
    }
}
