package com.lorbevo.healtheye.base.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls of SystemService's binder. The service runs in the app's process, so the binder is used
 * directly and nothing is marshalled.
 */
public interface EyeProtectionService extends IInterface {
    void startProtection() throws RemoteException;
    void stopProtection() throws RemoteException;
    void setIntensity(int colorMode, float blurValue) throws RemoteException;
    void disableAutoMode() throws RemoteException;
    void showOverlay() throws RemoteException;
    void setEnabled(boolean fromNotification) throws RemoteException;
    void enableAutoMode() throws RemoteException;
    void setMusicEnabled(boolean enabled) throws RemoteException;
    void setFilterEnabled(boolean enabled) throws RemoteException;
    void setTimerEnabled(boolean enabled) throws RemoteException;
    void setEnabledAndAnimated(boolean enabled, boolean animated) throws RemoteException;
    void hideOverlay() throws RemoteException;
    void restoreDefaults() throws RemoteException;
    void resetSettings() throws RemoteException;
    void lockScreen() throws RemoteException;
    void unlockScreen() throws RemoteException;
    void setSchemeJson(String message) throws RemoteException;

    abstract class Stub extends Binder implements EyeProtectionService {
        @Override
        public IBinder asBinder() {
            return this;
        }

        public static EyeProtectionService asInterface(IBinder binder) {
            return binder instanceof EyeProtectionService ? (EyeProtectionService) binder : null;
        }
    }
}
