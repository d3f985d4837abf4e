package com.lorbevo.healtheye.common.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 记住已显示过的图片地址，图片第一次显示时淡入
 */
public class ImageMemoryCache extends SimpleImageLoadingListener {

    public static final List<String> cache = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && view instanceof ImageView && !cache.contains(imageUri)) {
            FadeInBitmapDisplayer.animate(view, 500);
            cache.add(imageUri);
        }
    }
}
