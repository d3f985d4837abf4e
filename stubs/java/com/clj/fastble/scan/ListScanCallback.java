// Stand-in for FastBle's com.clj.fastble.scan.ListScanCallback (the BLE library is not served here).
package com.clj.fastble.scan;

import android.bluetooth.BluetoothDevice;

public abstract class ListScanCallback {
    public final long timeoutMillis;

    public ListScanCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public abstract void onDeviceFound(BluetoothDevice[] devices);
}
