package com.lorbevo.android.security;

/**
 * Base64 without line breaks, so the text can be put into JSON as it is.
 */
public class Base64 {

    public static String encryptBase64(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decryptbase64(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
