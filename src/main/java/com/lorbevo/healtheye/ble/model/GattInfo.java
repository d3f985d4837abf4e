package com.lorbevo.healtheye.ble.model;

import java.util.UUID;

/**
 * GATT 标准描述符
 */
public class GattInfo {
    // Client Characteristic Configuration: 写入它开关特征值的通知
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
