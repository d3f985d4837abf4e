// Stand-in for FastBle's com.clj.fastble.conn.BleGattCallback (the BLE library is not served here).
package com.clj.fastble.conn;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

public abstract class BleGattCallback extends BluetoothGattCallback {
    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    public abstract void onConnectFailure();
}
