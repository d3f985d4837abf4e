/*
 * Base for statistics request payloads. Each instance holds an endpoint path, which subclasses
 * pass to the constructor, plus item and device tokens taken from StatConfig when the object is
 * built.
 */
package com.lorbevo.stat.entity;

import com.lorbevo.stat.core.StatConfig;

import java.io.Serializable;

public class BaseRequest implements Serializable {

    private String path;
    /**
     * Both token initializers read StatConfig's current values when each request is constructed,
     * so reassigning those StatConfig fields later leaves existing requests unchanged; only the
     * setters alter them afterwards.
     */
    private String itemToken = StatConfig.ITEM_TOKEN;
    private String deviceToken = StatConfig.DEVICE_TOKEN;

    public BaseRequest(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getItemToken() {
        return itemToken;
    }

    public void setItemToken(String itemToken) {
        this.itemToken = itemToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
