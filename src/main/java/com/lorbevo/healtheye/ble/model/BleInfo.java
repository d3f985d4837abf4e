package com.lorbevo.healtheye.ble.model;

/**
 * 绑定的护眼夹；没有绑定时地址为 null
 */
public class BleInfo {
    private String address; //蓝牙地址

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
