// Stand-in for Umeng share (com.umeng.socialize.PlatformConfig): holds the platform keys, which nothing uses here.
package com.umeng.socialize;

public class PlatformConfig {

    public static String weixinId, weixinSecret, qqZoneId, qqZoneKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
