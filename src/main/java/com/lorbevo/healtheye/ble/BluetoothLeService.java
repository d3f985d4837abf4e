/*
 * Wraps one Android BLE GATT connection in a bound, sticky service. connect() opens or reuses a
 * BluetoothGatt, and the callback turns every GATT event into a broadcast intent. The read, write
 * and notify methods issue one request at a time, guarded by the shared busy flag, which every
 * broadcast clears. initialize() must run first, since it fills the adapter and the static
 * instance that the other methods and getters rely on. Firmware upload runs on the same
 * broadcasts: the service hears its own write confirmations and answers each one on the identify
 * or block characteristic with the next block and a progress percentage.
 */
package com.lorbevo.healtheye.ble;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.lorbevo.healtheye.ble.model.BleConfig;
import com.lorbevo.healtheye.ble.model.GattInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@TargetApi(18)
/**
 * Service for Bluetooth Low Energy. Relays commands to a Bluetooth device
 * and reports back events through broadcast intents.
 */
public class BluetoothLeService extends Service implements IBleService {

    static final String TAG = "BluetoothLeService";

    /**
     * Action names of the broadcasts sent from the GATT callback; listeners match these exact
     * strings, including oadReceiver in this class.
     */
    public static final String ACTION_GATT_CONNECTED = "com.example.ti.ble.common.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.ti.ble.common.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.ti.ble.common.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_READ = "com.example.ti.ble.common.ACTION_DATA_READ";
    public static final String ACTION_DATA_NOTIFY = "com.example.ti.ble.common.ACTION_DATA_NOTIFY";
    public static final String ACTION_DATA_WRITE = "com.example.ti.ble.common.ACTION_DATA_WRITE";

    /**
     * Extras on those broadcasts: the characteristic UUID as a string, its raw value bytes, the
     * GATT status code, and, for connection and discovery events, the device address.
     */
    public static final String EXTRA_DATA = "com.example.ti.ble.common.EXTRA_DATA";
    public static final String EXTRA_UUID = "com.example.ti.ble.common.EXTRA_UUID";
    public static final String EXTRA_STATUS = "com.example.ti.ble.common.EXTRA_STATUS";
    public static final String EXTRA_ADDRESS = "com.example.ti.ble.common.EXTRA_ADDRESS";

    /**
     * Set in initialize() rather than onCreate, so the static getters below work only after
     * initialize() has run.
     */
    private static BluetoothLeService sInstance = null;
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * The single live connection; replaced in connect() and nulled by closeGatt() on disconnect or
     * unbind, and in onDestroy.
     */
    BluetoothGatt bluetoothGatt = null;
    private String deviceAddress;

    // Flag indicating if a request is outstanding
    volatile boolean busy = false;

    /*
     * 固件升级（OAD）。护眼夹的 OAD 服务是 TI 的 OAD profile，代码里只有它的服务 UUID；下面按 TI 的文档：
     * Image Identify 特征值 F000FFC1 接收新映像的头（ver、len、uid、res 共 12 字节，即映像第 4..15 字节，
     * 前 4 字节是两个 CRC），Image Block 特征值 F000FFC2 接收一块：2 字节块号（低字节在前）加 16 字节映像。
     * 映像按文件长度分块（TI 映像的长度即头里的 len 个 4 字节字）；每块的写入被确认（onCharacteristicWrite，
     * 即 ACTION_DATA_WRITE 广播）后再写下一块
     */
    static final UUID OAD_IMAGE_IDENTIFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    static final UUID OAD_IMAGE_BLOCK = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    /**
     * Also the minimum file length startOad accepts, which guarantees the header bytes it copies
     * exist.
     */
    static final int OAD_BLOCK_SIZE = 16;
    /**
     * Looked up once in startOad and reused for every block; its value is overwritten before each
     * write.
     */
    private BluetoothGattCharacteristic oadBlockCharacteristic;
    // 正在写入的映像，停止或写完后为 null
    private byte[] oadImage;
    /**
     * Index of the next block to write; after each confirmed block write it also equals the number
     * of blocks acknowledged.
     */
    private int oadBlock;
    // 因另一操作未完成而被拒绝的写入，待该操作完成后重写
    private BluetoothGattCharacteristic oadPendingWrite;

    // start_oad 写入 OadUpdateActivity 下载的映像，stop_oad 停止；每块被确认后以 percent_oad 广播进度
    private BroadcastReceiver oadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String uuid = intent.getStringExtra(EXTRA_UUID);
            // One receiver handles both the control actions and this service's own GATT
            // broadcasts, since onCreate registers a single filter for all of them.
            if (BleConfig.START_OAD.equals(action)) {
                startOad();
            } else if (BleConfig.STOP_OAD.equals(action)) {
                oadImage = null;
            } else if (ACTION_DATA_WRITE.equals(action) && oadImage != null && (OAD_IMAGE_IDENTIFY.toString().equals(uuid) || OAD_IMAGE_BLOCK.toString().equals(uuid))) {
                // A missing status extra counts as success; any other status drops the image, so
                // later confirmations fall through.
                if (intent.getIntExtra(EXTRA_STATUS, BluetoothGatt.GATT_SUCCESS) != BluetoothGatt.GATT_SUCCESS) {
                    // 写入失败，停止升级
                    oadImage = null;
                    return;
                }
                if (OAD_IMAGE_IDENTIFY.toString().equals(uuid)) {
                    // Identify accepted: the blocks start from 0, and no progress is reported yet.
                    oadBlock = 0;
                } else {
                    oadBlock++;
                    // Ceiling division by 16: a 100-byte image gives (100+15)/16 = 7 blocks, so
                    // after the third confirmation the percentage is 3*100/7 = 42 (integer
                    // division), and it reaches 100 only with the last block.
                    int blocks = (oadImage.length + OAD_BLOCK_SIZE - 1) / OAD_BLOCK_SIZE;
                    sendBroadcast(new Intent(BleConfig.PERCENT_OAD).putExtra(EXTRA_PERCENT_OAD, oadBlock * 100 / blocks));
                }
                writeOadBlock();
            } else if (oadImage != null && oadPendingWrite != null) {
                BluetoothGattCharacteristic pending = oadPendingWrite;
                oadPendingWrite = null;
                writeOad(pending);
            }
        }
    };

    /**
     * Begins an upload by loading the whole image and writing its header; it returns without
     * effect when there is no gatt, the OAD service is absent, or the file is missing or shorter
     * than one block (File.length() is 0 for a missing file).
     */
    private void startOad() {
        BluetoothGattService oad = bluetoothGatt == null ? null : bluetoothGatt.getService(BleConfig.getInstance().OAD_SERVICE_UUID);
        File file = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/" + OadUpdateActivity.DEFAULT_FILE_NAME);
        if (oad == null || file.length() < OAD_BLOCK_SIZE) {
            return;
        }
        byte[] image = new byte[(int) file.length()];
        try {
            // readFully either fills the array or throws, and an IOException aborts the start
            // before any state changes.
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(image);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        oadImage = image;
        // A restart drops any write parked by an earlier attempt.
        oadPendingWrite = null;
        oadBlockCharacteristic = oad.getCharacteristic(OAD_IMAGE_BLOCK);
        BluetoothGattCharacteristic identify = oad.getCharacteristic(OAD_IMAGE_IDENTIFY);
        // The end bound of copyOfRange is exclusive, so 4..16 yields exactly the 12 header bytes.
        identify.setValue(Arrays.copyOfRange(image, 4, 16));
        writeOad(identify);
    }

    // 写第 oadBlock 块；映像写完时结束
    private void writeOadBlock() {
        // For a 100-byte image, block 6 starts at offset 96 and copies only 4 bytes; the next call
        // computes offset 112, past the end, and clearing the image marks the upload done.
        int offset = oadBlock * OAD_BLOCK_SIZE;
        if (offset >= oadImage.length) {
            oadImage = null;
            return;
        }
        // copyOf widens the two index bytes to 18 with zero fill, which pads a short final block;
        // only the low 16 bits of the index are sent.
        byte[] block = Arrays.copyOf(new byte[]{(byte) oadBlock, (byte) (oadBlock >> 8)}, 2 + OAD_BLOCK_SIZE);
        System.arraycopy(oadImage, offset, block, 2, Math.min(OAD_BLOCK_SIZE, oadImage.length - offset));
        oadBlockCharacteristic.setValue(block);
        writeOad(oadBlockCharacteristic);
    }

    /**
     * Every OAD write goes through the busy check; a refused write (busy, no connection, or
     * rejected by the stack) is kept in oadPendingWrite for oadReceiver to retry, not dropped, and
     * only one is kept at a time.
     */
    private void writeOad(BluetoothGattCharacteristic characteristic) {
        if (!writeCharacteristic(characteristic)) {
            oadPendingWrite = characteristic;
        }
    }

    // GATT client
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        // Call back when the GATT server has been connected/disconnected to/from a device
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String intentAction;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                intentAction = ACTION_GATT_CONNECTED;
                broadcastStatus(intentAction, gatt.getDevice().getAddress(), status);
                Log.i(TAG, "Connected to GATT server.");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                intentAction = ACTION_GATT_DISCONNECTED;
                broadcastStatus(intentAction, gatt.getDevice().getAddress(), status);
                Log.i(TAG, "Disconnected from GATT server.");

                // Closing here nulls the gatt, so the next connect() builds a new one instead of
                // reusing it.
                closeGatt();
            }
        }

        // New services discovered
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            busy = false;
            broadcastStatus(ACTION_GATT_SERVICES_DISCOVERED, gatt.getDevice().getAddress(), status);
        }

        // Result of a characteristic read operation
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            // Read results reach the app only through this broadcast, which carries the value
            // cached on the characteristic object.
            broadcastCharacteristic(ACTION_DATA_READ, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            // These confirmations drive the OAD sequence in oadReceiver, which filters them by
            // UUID and status.
            broadcastCharacteristic(ACTION_DATA_WRITE, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Notifications carry no status from the stack, so success is filled in.
            broadcastCharacteristic(ACTION_DATA_NOTIFY, characteristic, BluetoothGatt.GATT_SUCCESS);
        }

    }; // BluetoothGattCallback

    /**
     * Used for connection and discovery events; clearing busy here means a disconnect also frees
     * any request that will never complete.
     */
    private void broadcastStatus(final String action, final String devAddress, final int status) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_ADDRESS, devAddress);
        intent.putExtra(EXTRA_STATUS, status);
        sendBroadcast(intent);

        // The request is done
        busy = false;
    }

    /*
     * Communicates a GATT action to the application.
     * Handle both the event that the action has been performed and
     * the result of the action contained in 'status'.
     */
    private void broadcastCharacteristic(final String action,
                                         final BluetoothGattCharacteristic characteristic, final int status) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_UUID, characteristic.getUuid().toString());
        intent.putExtra(EXTRA_DATA, characteristic.getValue());
        intent.putExtra(EXTRA_STATUS, status);
        sendBroadcast(intent);

        // Every completion ends the single outstanding request, which lets the next read or write
        // pass isReady().
        busy = false;
    }

    /*
     * Check if the service is busy or no device is connected
     */
    private boolean isReady() {
        // Check if service is busy
        if (bluetoothAdapter == null || bluetoothGatt == null || busy)
            return false;
        else
            return true;
    }

    // Local binder for this service
    public class LocalBinder extends Binder {
        /**
         * Lets bound clients in the same process call the service's methods directly.
         */
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Close the device when all clients unbind
        closeGatt();
        return super.onUnbind(intent);
    }

    /*
     * Initialize a reference to the Bluetooth adapter
     */
    public boolean initialize() {
        // Publishes this instance for the static getters before any check, even when the method
        // then returns false.
        sInstance = this;
        // Initialize local BluetoothManager and BluetoothAdapter references
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null)
                return false;
        }

        // The adapter is fetched again on every call even when the manager is cached; null means
        // the device has no Bluetooth.
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null)
            return false;

        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering in onCreate, before any client binds, lets the receiver see every write
        // confirmation; it is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(BleConfig.START_OAD);
        filter.addAction(BleConfig.STOP_OAD);
        filter.addAction(ACTION_DATA_WRITE);
        filter.addAction(ACTION_DATA_READ);
        filter.addAction(ACTION_DATA_NOTIFY);
        registerReceiver(oadReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; the intent itself is
        // ignored.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(oadReceiver);
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /*
     * Read Characteristic
     */
    public void readCharacteristic(BluetoothGattCharacteristic ch) {
        // Drops the request with no signal when not ready; the write methods return false instead.
        if (!isReady())
            return;

        // Request the Bluetooth low energy device to return the
        // characteristic. This will generate a ACTION_DATA_READ intent.
        // This function will only request ONE characteristic to be read.
        busy = true;
        // busy stays set until onCharacteristicRead broadcasts, so callers may poll waitWhileBusy
        // before the next request.
        bluetoothGatt.readCharacteristic(ch);
    }

    /*
     * Write a single byte to a characteristic
     */
    public boolean writeCharacteristicByte(BluetoothGattCharacteristic ch,byte data ) {
        if (!isReady())
        {return false;}
        else {
            // Replaces the characteristic's cached value with one byte before writing it.
            ch.setValue(new byte[]{data});
            busy=true;
            return  bluetoothGatt.writeCharacteristic(ch);
        }
    }
    public boolean writeCharacteristicFlag(BluetoothGattCharacteristic ch,boolean flag) {
        if (!isReady())
        {return false;}
        else {
            // Encodes the flag as a single byte, 1 or 0.
            ch.setValue(new byte[]{(byte) (flag==true?1:0)});
            busy=true;
            return  bluetoothGatt.writeCharacteristic(ch);
        }
    }
    /**
     * Writes the value the caller already set; this is the path the OAD upload uses, and busy is
     * left untouched when it returns false because the service is not ready.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic ch) {
        if (!isReady())
        {return false;}
        else {
            busy=true;
            return  bluetoothGatt.writeCharacteristic(ch);
        }
    }



    public int getServiceCount(){
        // Zero before connecting or after a close; otherwise the count from the last discovery.
        return bluetoothGatt==null?0:bluetoothGatt.getServices().size();
    }
    public List<BluetoothGattService> getServices(){
        // Returns null, not an empty list, when there is no gatt.
        return bluetoothGatt==null?null:bluetoothGatt.getServices();
    }
    /*
     * Enable/disable Characteristic notification
     */
    public boolean setNotificationEnabled(BluetoothGattCharacteristic ch, boolean enabled) {
        // Both steps are needed: the local flag lets the stack deliver onCharacteristicChanged,
        // and the descriptor write tells the device to send notifications; busy is set only once
        // the descriptor write is actually issued.
        if (!isReady())
            return false;

        // Enable local notifications
        if (!bluetoothGatt.setCharacteristicNotification(ch, enabled))
            return false;

        // Enable remote notifications
        BluetoothGattDescriptor clientConfig = ch.getDescriptor(GattInfo.CLIENT_CHARACTERISTIC_CONFIG);
        if (clientConfig == null)
            return false;

        boolean response = true;
        if(enabled)
            response = clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        else
            response = clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        if (response == false)
            return false;

        busy = true;

        return bluetoothGatt.writeDescriptor(clientConfig);
    }
    public boolean isNotificationEnabled(BluetoothGattCharacteristic ch) {
        if (!isReady())
            return false;

        // Check if remote notifications have been enabled
        BluetoothGattDescriptor clientConfig = ch.getDescriptor(GattInfo.CLIENT_CHARACTERISTIC_CONFIG);
        if (clientConfig == null)
            return false;

        return clientConfig.getValue() == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
    }



    /**
     * The existing gatt is reused only for the same address while the manager reports the device
     * disconnected or connected, and a connecting or disconnecting device returns false. Otherwise
     * any old gatt is closed and a new connection starts with autoConnect false, where true means
     * only that the attempt began.
     */
    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        final int connectionState = bluetoothManager.getConnectionState(device,
                BluetoothProfile.GATT);

        if (connectionState == BluetoothProfile.STATE_DISCONNECTED
                || connectionState == BluetoothProfile.STATE_CONNECTED) {
            if (deviceAddress != null && address.equals(deviceAddress)
                    && bluetoothGatt != null) {
                // 如果地址和连接地址不变，则使用之前的bluetoothGatt 再次进行连接
                if (bluetoothGatt.connect()) {
                    return true;
                } else {
                    return false;
                }
            }

            if (device == null) {
                return false;
            }

            // 连接结果通过 onConnectionStateChange 回调
            closeGatt();
            bluetoothGatt = device.connectGatt(this, false, gattCallback);
            // The address outlives closeGatt, so reuse also needs a non-null gatt.
            deviceAddress = address;
            return true;

        } else {
            return false;
        }
    }


    /**
     * Only requests the disconnect; the gatt is closed when the callback reports DISCONNECTED. The
     * address is used just to query the state, and the current gatt is disconnected whatever
     * device it belongs to.
     */
    public void disconnect(final String address) {

        if (bluetoothAdapter == null ) {
            return;
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        final int connectionState = bluetoothManager.getConnectionState(device,
                BluetoothProfile.GATT);

        if (bluetoothGatt != null &&
                connectionState != BluetoothProfile.STATE_DISCONNECTED) {
            bluetoothGatt.disconnect();
        }

    }


    public void closeGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }
    /**
     * Once a gatt exists, this counts every GATT-connected device the manager knows, not just this
     * service's.
     */
    public int getConnectedDeviceCount() {
        if (bluetoothGatt != null) {
           return bluetoothManager.getConnectedDevices(BluetoothProfile.GATT).size();
        }
        return 0;
    }

    /**
     * These static getters dereference sInstance directly, so they need initialize() to have run.
     */
    public static BluetoothGatt getBluetoothGatt(){
        return sInstance.bluetoothGatt;
    }
    public static BluetoothManager getBluetoothManager(){
        return sInstance.bluetoothManager;
    }
    public static BluetoothLeService getInstance(){
        return sInstance;
    }
    // Polls every 10 ms while busy; timeout is given in milliseconds
    public boolean waitWhileBusy(int timeout){
        // With a timeout of 100, count starts at 10 and the pre-decrement allows at most 9 sleeps
        // of 10 ms. The method returns true if busy cleared while count was still positive; a
        // timeout under 20 returns false at once.
        int count = timeout / 10;
        while (--count > 0 && busy) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interrupts are logged and swallowed, so polling continues.
                e.printStackTrace();
            }
        }
        return count > 0;
    }


}
