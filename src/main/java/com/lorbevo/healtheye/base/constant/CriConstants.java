/*
 * Public mutable static settings: a server base address, a device string and a music folder path
 * under external storage.
 */
package com.lorbevo.healtheye.base.constant;

import android.os.Environment;

public class CriConstants {
	public static String HTTP_URL = "http://eyeserver.example/eye";
	public static String DEVICE_ID = "vendor";
    public static String CHILD_MUSIC_PATH = Environment.getExternalStorageDirectory()+"/vendor/";
}
