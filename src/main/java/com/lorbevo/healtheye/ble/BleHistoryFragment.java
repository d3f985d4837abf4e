package com.lorbevo.healtheye.ble;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.ble.model.BleData;
import com.lorbevo.healtheye.ble.model.RpBleData;
import com.lorbevo.healtheye.ble.model.RqBleData;
import com.lorbevo.healtheye.ble.view.LinePieView;
import com.lorbevo.healtheye.common.network.DefaultHttpListener;
import com.lorbevo.healtheye.common.network.GetRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 历史数据：服务器上护眼夹最近 7 天的疲劳/健康时间，可打开每天的详细数据
 */
public class BleHistoryFragment extends Fragment implements View.OnClickListener {

    private LinePieView pieView;
    private TextView syncView;
    private RpBleData bleData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ble_fragment_history, container, false);
        pieView = (LinePieView) view.findViewById(R.id.pie_ble);
        syncView = (TextView) view.findViewById(R.id.tv_sync_date);
        view.findViewById(R.id.btn_detail).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RqBleData request = new RqBleData();
        request.setSize(7);
        UserInfo user = AppPreferences.getInstance(getActivity()).getUserInfo();
        if (user != null) {
            request.setId(user.getId());
        }
        NetworkHandler.getInstance(getActivity().getApplicationContext()).addToRequestQueue(
                new GetRequest<RpBleData>(request, new DefaultHttpListener<RpBleData>(getActivity()) {
                    @Override
                    public Type getType() {
                        return RpBleData.class;
                    }

                    @Override
                    public void onResponse(int status, String info, int pageTotal, RpBleData data) {
                        bleData = data;
                        pieView.setTimes(data.getTiredTime(), data.getHealthTime());
                        syncView.setText("同步时间：" + data.getSyncDate());
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), BleHistoryListDataActivity.class);
        if (bleData != null) {
            intent.putExtra("blelistdata", new ArrayList<BleData>(bleData.getDataList()));
        }
        startActivity(intent);
    }
}
