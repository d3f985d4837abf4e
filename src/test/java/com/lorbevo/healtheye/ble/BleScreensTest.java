package com.lorbevo.healtheye.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.ServerStandIn;
import com.lorbevo.healtheye.base.http.RequestObject;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.ble.model.BleConfig;
import com.lorbevo.healtheye.ble.model.BleData;
import com.lorbevo.healtheye.ble.model.BleInfo;
import com.lorbevo.healtheye.ble.model.RqSubmitBleData;
import com.lorbevo.healtheye.common.model.RsObject;
import com.lorbevo.healtheye.common.network.OnHttpListener;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqRegister;
import com.lorbevo.healtheye.mine.model.RqVerifyCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BleScreensTest {

    static final String CLIP = "00:11:22:33:44:55";

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void setupPageScansListsClipsAndBindsThePickedOne() {
        BleMainActivity activity = Robolectric.buildActivity(BleMainActivity.class).setup().get();
        ViewFlipper pages = (ViewFlipper) activity.findViewById(R.id.vf_ble);
        activity.findViewById(R.id.btn_setup).performClick();
        assertEquals(2, pages.getDisplayedChild());
        activity.findViewById(R.id.btn_scan).performClick();
        BluetoothDevice clip = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(CLIP);
        shadowOf(clip).setName("eyemi-01");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(clip, -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_devices);
        assertEquals("eyemi-01", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals(CLIP, AppPreferences.getInstance(activity).getBleInfo().getAddress());
        assertEquals(0, pages.getDisplayedChild());
        activity.findViewById(R.id.btn_setup).performClick();
        activity.onBackClick(null);
        assertEquals(0, pages.getDisplayedChild());
        assertFalse(activity.isFinishing());
    }

    /** A bound clip offering clipService, connected through BluetoothLeService as the realtime page connects it. */
    static BleMainActivity connectClip(BluetoothGattService clipService) {
        Application app = RuntimeEnvironment.getApplication();
        BleInfo info = new BleInfo();
        info.setAddress(CLIP);
        AppPreferences.getInstance(app).saveBleInfo(info);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        BleMainActivity activity = Robolectric.buildActivity(BleMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothGatt gatt = BluetoothLeService.getBluetoothGatt();
        shadowOf(gatt).addDiscoverableService(clipService);
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void boundClipConnectsThroughTheServiceAndShowsTheDistance() {
        BluetoothGattCharacteristic distance = new BluetoothGattCharacteristic(UUID.fromString(BleConfig.getInstance().UUID_CHAR9),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGattService clipService = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        clipService.addCharacteristic(distance);
        BleMainActivity activity = connectClip(clipService);
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.vf_ble)).getDisplayedChild());
        assertEquals(1, BluetoothLeService.getInstance().getServiceCount());

        BluetoothGatt gatt = BluetoothLeService.getBluetoothGatt();
        distance.setValue(new byte[] {1, 0x03, (byte) 0xE8});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, distance);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100cm", text(activity, R.id.tv_distance));
    }

    @Test
    public void historyListShowsEachDaysMinutes() {
        ArrayList<BleData> days = new ArrayList<BleData>();
        days.add(new BleData(60, 20, 15, 10, 5));
        BleHistoryListDataActivity activity = Robolectric.buildActivity(BleHistoryListDataActivity.class,
                new Intent().putExtra("blelistdata", days)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("60分钟", ((TextView) row.findViewById(R.id.tv_total_time)).getText().toString());
        assertEquals("处于昏暗10分钟，适宜45分钟，过亮5分钟", ((TextView) row.findViewById(R.id.tv_light_time)).getText().toString());
    }

    @Test
    public void historyTabShowsTheServersRecordsAndOpensTheirList() throws Exception {
        ServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        RqVerifyCode code = new RqVerifyCode();
        code.setPhoneNum(phone);
        code.setType("0");
        send(code, new TypeToken<Map<String, String>>() {}.getType());
        RqRegister register = new RqRegister();
        register.setType("1");
        register.setPhoneNum(phone);
        register.setPassword("secret1");
        UserInfo user = ((RsObject<UserInfo>) send(register, new TypeToken<RsObject<UserInfo>>() {}.getType())).getObjContent();
        AppPreferences.getInstance(app).setUserInfo(user);
        RqSubmitBleData submit = new RqSubmitBleData();
        submit.setId(user.getId());
        submit.getHardwareList().add(new BleData(60, 20, 15, 10, 5));
        send(submit, RqSubmitBleData.class);

        BleMainActivity activity = Robolectric.buildActivity(BleMainActivity.class).setup().get();
        ServerStandIn.await(() -> text(activity, R.id.tv_sync_date).length() > 0);
        activity.findViewById(R.id.btn_detail).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(60, ((ArrayList<BleData>) list.getSerializableExtra("blelistdata")).get(0).getTotalTime());
    }

    static Object send(RequestObject request, final Type type) throws Exception {
        final Object[] reply = new Object[2];
        NetworkHandler.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(new PostRequest<Object>(request, new OnHttpListener<Object>() {
            public Type getType() {
                return type;
            }

            public void onDecodeResponse(int status, String info, int pageTotal, Object data) {
                reply[0] = status;
                reply[1] = data;
            }

            public void onErrorResponse(VolleyError error) {
                reply[0] = -2;
            }
        }));
        ServerStandIn.await(() -> reply[0] != null);
        assertEquals(1, reply[0]);
        return reply[1];
    }

    private static void connectOadClip() {
        BluetoothGattService oad = new BluetoothGattService(BleConfig.getInstance().OAD_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        oad.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.OAD_IMAGE_IDENTIFY, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0));
        oad.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.OAD_IMAGE_BLOCK, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0));
        connectClip(oad);
    }

    // the update screen, with a clip that has the OAD service and a server that serves its image
    private static ActivityController<OadUpdateActivity> openOadScreen() throws Exception {
        String server = ServerStandIn.start();
        connectOadClip();
        return Robolectric.buildActivity(OadUpdateActivity.class,
                new Intent().putExtra(OadUpdateActivity.EXTRA_OAD_URL, server + "/oad/clip.bin")).setup();
    }

    @Test
    public void downloadedFirmwareIsWrittenToTheClipBlockByBlockUntilTheUpdateSucceedsAndStopEndsTheWrites() throws Exception {
        OadUpdateActivity activity = openOadScreen().get();
        activity.findViewById(R.id.tv_update).performClick();
        ServerStandIn.await(() -> text(activity, R.id.tv_update).equals("恭喜你，升级成功啦！"));
        assertEquals("恭喜你，升级成功啦！", text(activity, R.id.tv_update));
        byte[] image = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/update.bin").toPath());
        byte[] last = Arrays.copyOfRange(image, image.length - 18, image.length);
        last[0] = (byte) (image.length / 16 - 1);
        last[1] = (byte) ((image.length / 16 - 1) >> 8);
        BluetoothGatt gatt = BluetoothLeService.getBluetoothGatt();
        assertArrayEquals(last, shadowOf(gatt).getLatestWrittenBytes());

        // start then stop: the clip acknowledges the image header, and no block follows
        activity.findViewById(R.id.btn_update).performClick();
        activity.findViewById(R.id.btn_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(Arrays.copyOfRange(image, 4, 16), shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void writeRefusedWhileAnotherOperationIsOutstandingIsRetriedAfterTheNextNotification() throws Exception {
        ActivityController<OadUpdateActivity> screen = openOadScreen();
        OadUpdateActivity activity = screen.get();
        activity.findViewById(R.id.tv_update).performClick();
        BluetoothLeService.getInstance().busy = true; // e.g. the realtime page's notification-enable write is outstanding
        ServerStandIn.await(() -> text(activity, R.id.tv_update).equals("护眼夹升级中..."));
        BluetoothGatt gatt = BluetoothLeService.getBluetoothGatt();
        BluetoothGattCharacteristic distance = new BluetoothGattCharacteristic(UUID.fromString(BleConfig.getInstance().UUID_CHAR9),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        distance.setValue(new byte[] {1, 0x03, (byte) 0xE8});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, distance);
        ServerStandIn.await(() -> text(activity, R.id.tv_update).equals("恭喜你，升级成功啦！"));
        String shown = text(activity, R.id.tv_update);
        screen.destroy(); // a stalled update's task waits until the screen closes
        assertEquals("恭喜你，升级成功啦！", shown);
    }

    @Test
    public void clipDisconnectingDuringTheUpdateShowsTheFailure() throws Exception {
        OadUpdateActivity activity = openOadScreen().get();
        activity.findViewById(R.id.tv_update).performClick();
        BluetoothLeService.getInstance().busy = true; // the writes wait
        ServerStandIn.await(() -> text(activity, R.id.tv_update).equals("护眼夹升级中..."));
        BluetoothGatt gatt = BluetoothLeService.getBluetoothGatt();
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        ServerStandIn.await(() -> text(activity, R.id.tv_update).equals("升级失败点击重试"));
        assertEquals("升级失败点击重试", text(activity, R.id.tv_update));
    }

    @Test
    public void failedDownloadOffersRetryAndTheUpdateButtonStartsNoDownload() throws Exception {
        OadUpdateActivity activity = Robolectric.buildActivity(OadUpdateActivity.class,
                new Intent().putExtra(OadUpdateActivity.EXTRA_OAD_URL, "http://127.0.0.1:1/oad.bin")).setup().get();
        activity.findViewById(R.id.btn_update).performClick();
        assertEquals("停止更新", text(activity, R.id.btn_update));
        assertEquals("下载", text(activity, R.id.tv_update));
        activity.findViewById(R.id.tv_update).performClick();
        ServerStandIn.await(() -> text(activity, R.id.tv_update).equals("升级失败点击重试"));
        assertEquals("升级失败点击重试", text(activity, R.id.tv_update));
    }
}
