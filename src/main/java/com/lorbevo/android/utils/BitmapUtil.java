package com.lorbevo.android.utils;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * Scales the bitmap down so that its longer side is at most maxSize, keeping its proportions.
     */
    public static Bitmap downSizeBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
