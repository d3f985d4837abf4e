// Stand-in for FastBle's com.clj.fastble.BleManager (the BLE library is not served here).
// It works on the platform Bluetooth classes: a scan lists the devices the adapter reports within
// the callback's time, and a connection is a GATT client whose events go to the caller's callback.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.scan.ListScanCallback;

import java.util.ArrayList;
import java.util.List;

public class BleManager {
    private static BleManager instance;
    private Context context;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private boolean scanning;
    private boolean connected;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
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
        return scanning;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean scanDevice(final ListScanCallback callback) {
        final List<BluetoothDevice> found = new ArrayList<BluetoothDevice>();
        final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                synchronized (found) {
                    if (!found.contains(device)) {
                        found.add(device);
                    }
                }
            }
        };
        if (adapter == null || !adapter.startLeScan(leScanCallback)) {
            callback.onDeviceFound(new BluetoothDevice[0]);
            return false;
        }
        scanning = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.stopLeScan(leScanCallback);
                scanning = false;
                synchronized (found) {
                    callback.onDeviceFound(found.toArray(new BluetoothDevice[found.size()]));
                }
            }
        }, callback.timeoutMillis);
        return true;
    }

    public void connectDevice(BluetoothDevice device, final BleGattCallback callback) {
        closeBluetoothGatt();
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connected = true;
                    callback.onConnectSuccess(g, status);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connected = false;
                    callback.onConnectFailure();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                callback.onServicesDiscovered(g, status);
            }
        });
    }

    public void closeBluetoothGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connected = false;
    }
}
