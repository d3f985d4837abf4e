/*
 * Process-wide holder for the BLE identifiers the app uses: two service UUIDs, eleven
 * characteristic UUID strings, and one mutable slot per characteristic for
 * BluetoothGattCharacteristic objects that other code fills in. Code reaches it through
 * getInstance. cancel discards the shared instance, so the next getInstance starts from a set of
 * slots that are all null.
 */
package com.lorbevo.healtheye.ble.model;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class BleConfig {
    /**
     * Created eagerly; cancel may set it to null, after which getInstance builds a replacement.
     */
    private static BleConfig config = new BleConfig();
    public UUID OAD_SERVICE_UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public UUID CC_SERVICE_UUID = UUID.fromString("f000ccc0-0451-4000-b000-000000000000");

    /**
     * Held as strings, unlike the two service ids above, so users must parse them with
     * UUID.fromString or compare them as text.
     */
    public String UUID_KEY_DATA = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public String UUID_CHAR1 = "0000fff1-0000-1000-8000-00805f9b34fb";
    public String UUID_CHAR2 = "0000fff2-0000-1000-8000-00805f9b34fb";
    public String UUID_CHAR3 = "0000fff3-0000-1000-8000-00805f9b34fb";
    public String UUID_CHAR4 = "0000fff4-0000-1000-8000-00805f9b34fb";
    public String UUID_CHAR5 = "0000fff5-0000-1000-8000-00805f9b34fb";
    public String UUID_CHAR6 = "0000fff6-0000-1000-8000-00805f9b34fb";
    public String UUID_CHAR7 = "0000fff7-0000-1000-8000-00805f9b34fb";
    public String UUID_CHAR8 = "0000fff8-0000-1000-8000-00805f9b34fb";
    public String UUID_CHAR9 = "0000fff9-0000-1000-8000-00805f9b34fb";
    public String UUID_CHARA = "0000fffa-0000-1000-8000-00805f9b34fb";

    /**
     * Public and null until other code assigns them; readers must check for null before use.
     */
    public BluetoothGattCharacteristic gattCharacteristic_keydata = null;
    public BluetoothGattCharacteristic gattCharacteristic_char1 = null;
    public BluetoothGattCharacteristic gattCharacteristic_char2 = null;
    public BluetoothGattCharacteristic gattCharacteristic_char3 = null;
    public BluetoothGattCharacteristic gattCharacteristic_char4 = null;
    public BluetoothGattCharacteristic gattCharacteristic_char5 = null;
    public BluetoothGattCharacteristic gattCharacteristic_char6 = null;
    public BluetoothGattCharacteristic gattCharacteristic_char7 = null;
    public BluetoothGattCharacteristic gattCharacteristic_char8 = null;
    public BluetoothGattCharacteristic gattCharacteristic_char9 = null;
    public BluetoothGattCharacteristic gattCharacteristic_charA = null;

    public static final String START_OAD = "start_oad";
    public static final String STOP_OAD = "stop_oad";
    public static final String PERCENT_OAD = "percent_oad";

    private BleConfig() {
    }

    public static BleConfig getInstance() {
        if (config == null) {
            config = new BleConfig();
        }
        return config;
    }

    /**
     * Drops the static reference first, so later getInstance calls return a new object; nulling
     * char1 through charA afterwards only affects code still holding this old object.
     */
    public void cancel() {
        config = null;
        gattCharacteristic_char1 = null;
        gattCharacteristic_char2 = null;
        gattCharacteristic_char3 = null;
        gattCharacteristic_char4 = null;
        gattCharacteristic_char5 = null;
        gattCharacteristic_char6 = null;
        gattCharacteristic_char7 = null;
        gattCharacteristic_char8 = null;
        gattCharacteristic_char9 = null;
        gattCharacteristic_charA = null;
    }
}
