package com.lorbevo.healtheye.recipe.activity.test;

import android.bluetooth.BluetoothDevice;

/**
 * Scan when a clip is bound: the bound clip is connected at once, otherwise the list is shown.
 */
class LongConnectCallback extends ShortConnectCallback {

    LongConnectCallback(MyopiaTestActivity2 activity, long timeoutMillis) {
        super(activity, timeoutMillis);
    }

    @Override
    void showDevices(BluetoothDevice[] devices) {
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                if (device.getAddress().equals(activity.bleInfo.getAddress())) {
                    activity.connectDialog.show();
                    activity.bleManager.connectDevice(device, activity.connectCallback);
                    return;
                }
            }
        }
        super.showDevices(devices);
    }
}
