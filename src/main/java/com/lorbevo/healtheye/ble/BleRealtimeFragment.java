package com.lorbevo.healtheye.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.clj.fastble.BleManager;
import com.clj.fastble.scan.ListScanCallback;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.ble.model.BleConfig;
import com.lorbevo.healtheye.ble.model.BleInfo;
import com.lorbevo.healtheye.ble.view.DevicesListDialog;

import java.util.UUID;

/**
 * 实时数据：通过 BluetoothLeService 连接绑定的护眼夹并显示距离。
 * 页 0 连接，页 1 实时距离，页 2 设置（搜索并绑定护眼夹）
 */
@TargetApi(18)
public class BleRealtimeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface TabSelectListener {
        void onTabSelected(int currentItem);
    }

    private TabSelectListener tabSelectListener;
    private ViewFlipper pages;
    private TextView statusView;
    private TextView distanceView;
    private int lastPage;
    private BluetoothLeService service;
    private BluetoothDevice[] devices;
    private DevicesListDialog devicesDialog;

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ble_fragment_realtime, container, false);
        pages = (ViewFlipper) view.findViewById(R.id.vf_ble);
        statusView = (TextView) view.findViewById(R.id.tv_ble_status);
        distanceView = (TextView) view.findViewById(R.id.tv_distance);
        ActivityUtils.setOnClickView(this, view.findViewById(R.id.btn_connect), view.findViewById(R.id.btn_scan));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BleMainActivity) getActivity()).getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabSelectListener.onTabSelected(position);
            }
        });
        IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BluetoothLeService.ACTION_DATA_NOTIFY);
        filter.addAction(BluetoothLeService.ACTION_DATA_READ);
        getActivity().registerReceiver(gattReceiver, filter);
        getActivity().bindService(new Intent(getActivity(), BluetoothLeService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(gattReceiver);
        getActivity().unbindService(connection);
    }

    /**
     * 在设置页时返回上一页并返回 true
     */
    public boolean handleBack() {
        if (pages.getDisplayedChild() != 2) {
            return false;
        }
        showPage(lastPage);
        return true;
    }

    public void showPage(int page) {
        if (pages.getDisplayedChild() != page) {
            lastPage = pages.getDisplayedChild();
            pages.setDisplayedChild(page);
        }
    }

    /**
     * 连接绑定的护眼夹，结果由 BluetoothLeService 的广播报告
     */
    private void connect() {
        String address = AppPreferences.getInstance(getActivity()).getBleInfo().getAddress();
        if (service != null && address != null && service.connect(address)) {
            statusView.setText("正在连接护眼夹...");
        }
    }

    private void scan() {
        BleManager bleManager = BleManager.getInstance();
        bleManager.init(getActivity());
        if (bleManager.isInScanning()) {
            return;
        }
        statusView.setText("正在搜索护眼夹...");
        bleManager.scanDevice(new ListScanCallback(4000L) {
            @Override
            public void onDeviceFound(BluetoothDevice[] found) {
                devices = found;
                statusView.setText("");
                if (getActivity() == null) {
                    return;
                }
                if (found.length == 0) {
                    ActivityUtils.showToast(getActivity(), "没有找到护眼夹");
                } else {
                    devicesDialog = new DevicesListDialog.Builder(getActivity(), found)
                            .setOnItemClickListener(BleRealtimeFragment.this).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_connect:
                if (AppPreferences.getInstance(getActivity()).getBleInfo().getAddress() == null) {
                    scan();
                } else {
                    connect();
                }
                break;
            case R.id.btn_scan:
                scan();
                break;
        }
    }

    // 选中的护眼夹成为绑定的护眼夹
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        devicesDialog.dismiss();
        BleInfo info = new BleInfo();
        info.setAddress(devices[position].getAddress());
        AppPreferences.getInstance(getActivity()).saveBleInfo(info);
        showPage(0);
        connect();
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof BluetoothLeService.LocalBinder) {
                service = ((BluetoothLeService.LocalBinder) binder).getService();
                service.initialize();
                connect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                statusView.setText("护眼夹已连接");
                showPage(1);
                BluetoothLeService.getBluetoothGatt().discoverServices();
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                statusView.setText("护眼夹已断开");
                showPage(0);
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                // 在各个service中查找char9（距离）特征值，打开它的通知
                UUID char9 = UUID.fromString(BleConfig.getInstance().UUID_CHAR9);
                for (BluetoothGattService gattService : service.getServices()) {
                    BluetoothGattCharacteristic ch = gattService.getCharacteristic(char9);
                    if (ch != null) {
                        service.setNotificationEnabled(ch, true);
                    }
                }
            } else if (BleConfig.getInstance().UUID_CHAR9.equals(intent.getStringExtra(BluetoothLeService.EXTRA_UUID))) {
                // 第 1、2 字节为距离（毫米），如 03 E8 为 100cm
                byte[] value = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                distanceView.setText(((value[1] & 0xFF) << 8 | value[2] & 0xFF) / 10 + "cm");
            }
        }
    };
}
