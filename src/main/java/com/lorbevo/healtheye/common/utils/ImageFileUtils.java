package com.lorbevo.healtheye.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像等图片的临时文件
 */
public class ImageFileUtils {

    public static File createTempImageFile(Context context) throws IOException {
        return File.createTempFile("img_", ".jpg", context.getCacheDir());
    }

    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
