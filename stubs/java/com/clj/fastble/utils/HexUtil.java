// Stand-in for FastBle's com.clj.fastble.utils.HexUtil (the BLE library is not served here).
package com.clj.fastble.utils;

public class HexUtil {
    public static String encodeHexStr(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
