/*
 * Serializable container pairing a date string and five integer totals with a list of BleData
 * records, each exposed through a plain getter and setter.
 */
package com.lorbevo.healtheye.ble.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RpBleData implements Serializable {
    private String syncDate; //同步日期
    private int healthTime; //健康总时间
    private int tiredTime; //疲劳总时间
    private int highTime; //强光时间
    private int lowTime;  //弱光时间
    private int properTime;//合适距离时间
    /**
     * Starts as an empty list, so getDataList is non-null unless setDataList is given null; the
     * getter returns this same list, so callers can add records to it directly.
     */
    private List<BleData> dataList = new ArrayList<>();

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public int getHealthTime() {
        return healthTime;
    }

    public void setHealthTime(int healthTime) {
        this.healthTime = healthTime;
    }

    public int getTiredTime() {
        return tiredTime;
    }

    public void setTiredTime(int tiredTime) {
        this.tiredTime = tiredTime;
    }

    public int getHighTime() {
        return highTime;
    }

    public void setHighTime(int highTime) {
        this.highTime = highTime;
    }

    public int getLowTime() {
        return lowTime;
    }

    public void setLowTime(int lowTime) {
        this.lowTime = lowTime;
    }

    public int getProperTime() {
        return properTime;
    }

    public void setProperTime(int properTime) {
        this.properTime = properTime;
    }

    public List<BleData> getDataList() {
        return dataList;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show up here.
     */
    public void setDataList(List<BleData> dataList) {
        this.dataList = dataList;
    }
}
