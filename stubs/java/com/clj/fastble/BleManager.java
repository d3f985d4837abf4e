// Stand-in for FastBle's com.clj.fastble.BleManager (the BLE library is not served here).
// It drives the platform Bluetooth adapter only for on/off; there is no scanner or GATT client,
// so a scan finds no device and nothing ever connects.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.scan.ListScanCallback;

public class BleManager {
    private static BleManager instance;
    private BluetoothAdapter adapter;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Context context) {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        if (adapter != null) {
            adapter.enable();
        }
    }

    public boolean isInScanning() {
        return false;
    }

    public boolean isConnected() {
        return false;
    }

    public boolean scanDevice(ListScanCallback callback) {
        callback.onDeviceFound(new BluetoothDevice[0]);
        return false;
    }

    public void connectDevice(BluetoothDevice device, BleGattCallback callback) {
        callback.onConnectFailure();
    }

    public void closeBluetoothGatt() {
    }
}
