/*
 * Request object built with the fixed hardware-data create path, carrying a list of BleData
 * records.
 */
package com.lorbevo.healtheye.ble.model;

import com.lorbevo.healtheye.base.http.RequestObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交蓝牙采集的数据
 */
public class RqSubmitBleData extends RequestObject {
    /**
     * Starts empty, and the getter returns this same list, so records can be appended in place.
     */
    private List<BleData> hardwareList = new ArrayList<>();

    public RqSubmitBleData() {
        super("/v2.0/fn/data_hardware/create");
    }

    public List<BleData> getHardwareList() {
        return hardwareList;
    }

    public void setHardwareList(List<BleData> hardwareList) {
        this.hardwareList = hardwareList;
    }
}
