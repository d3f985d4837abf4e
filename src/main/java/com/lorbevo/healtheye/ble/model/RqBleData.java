/*
 * Request object built with the fixed hardware-data list path, carrying one integer size field.
 */
package com.lorbevo.healtheye.ble.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqBleData extends RequestObject {
    private int size;

    public RqBleData() {
        super("/v2.0/fn/data_hardware/list");
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
