package com.lorbevo.healtheye.recipe.activity.test;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.conn.BleGattCallback;
import com.lorbevo.android.utils.ActivityUtils;

/**
 * Connection to the eye clip: on success its services are looked up for the distance
 * characteristic, then the distance is polled.
 */
class BleConnectCallback extends BleGattCallback {
    private final MyopiaTestActivity2 activity;

    BleConnectCallback(MyopiaTestActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectSuccess(final BluetoothGatt gatt, int status) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.bluetoothGatt = gatt;
                activity.deviceConnected = true;
                activity.connectDialog.dismiss();
                activity.updateStatus(0, true);
                gatt.discoverServices();
            }
        });
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.findGattCharacteristic(gatt.getServices());
                activity.handler.sendEmptyMessage(4);
            }
        });
    }

    @Override
    public void onConnectFailure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.connectDialog.dismiss();
                ActivityUtils.showToast(activity, "连接护眼夹失败");
            }
        });
    }
}
