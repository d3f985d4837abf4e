/*
 * Simple bean for one form entry holding a title, drawable resource id, type and info text, each
 * with a getter and setter, plus string key and int value constants.
 */
package com.lorbevo.healtheye.form.model;

public class FormItem {

    /**
     * The KEY_ and VALUE_ constants are not read by this class's accessors.
     */
    public static final String KEY_RESID = "resid";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PERCENT = "percent";
    public static final String KEY_INFO = "info";
    public static final String KEY_VALUE = "value";

    public static final int VALUE_NONE = -1;
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;


    /**
     * Unset fields keep Java defaults: null for title and info, 0 for resId and type.
     */
    private String title;
    private int resId;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
