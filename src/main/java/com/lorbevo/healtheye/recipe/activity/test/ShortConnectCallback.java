package com.lorbevo.healtheye.recipe.activity.test;

import android.bluetooth.BluetoothDevice;

import com.clj.fastble.scan.ListScanCallback;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.ble.view.DevicesListDialog;

/**
 * Scan for clips; the devices found are listed for the user to pick one.
 */
class ShortConnectCallback extends ListScanCallback {
    final MyopiaTestActivity2 activity;

    ShortConnectCallback(MyopiaTestActivity2 activity, long timeoutMillis) {
        super(timeoutMillis);
        this.activity = activity;
    }

    @Override
    public void onDeviceFound(final BluetoothDevice[] devices) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.connectDialog.dismiss();
                showDevices(devices);
            }
        });
    }

    void showDevices(BluetoothDevice[] devices) {
        activity.devices = devices;
        if (devices == null || devices.length == 0) {
            ActivityUtils.showToast(activity, "没有找到护眼夹");
        } else {
            activity.devicesDialog = new DevicesListDialog.Builder(activity, devices)
                    .setOnItemClickListener(activity).show();
        }
    }
}
