/*
 * Swaps images on Android views while recycling the bitmaps of the image being replaced,
 * compresses bitmaps to JPEG for upload, and renders views into bitmaps. Each replace method sets
 * the new drawable first and recycles the old bitmaps only afterwards, and it skips recycling when
 * old and new share a bitmap or constant state. compressBitmapForUpload encodes the bitmap,
 * downsamples it by its dimensions and passes it to compressBitmapToSize, which lowers the JPEG
 * quality until the data fits in about 100 KB. createViewBitmap draws a view onto a new canvas,
 * while getDrawingCacheBitmap copies the view's drawing cache.
 */
package com.lorbevo.healtheye.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 替换ImageView图片
     */
    @SuppressWarnings("deprecation")
    public static void replaceImageDrawable(ImageView imageView, Drawable newDrawable) {
        // Nothing needs freeing when the view has no image yet.
        if (imageView.getDrawable() == null) {
            imageView.setImageDrawable(newDrawable);
        } else if (imageView.getDrawable() instanceof DrawableContainer) {

            // Both drawables must have DrawableContainerState constant states whose children are
            // BitmapDrawables; otherwise the casts here and below throw ClassCastException.
            DrawableContainer.DrawableContainerState newContainerState = (DrawableContainer.DrawableContainerState) newDrawable.getConstantState();
            Drawable preDrawable = imageView.getDrawable();
            DrawableContainer.DrawableContainerState preContainerState =
                    (DrawableContainer.DrawableContainerState) preDrawable.getConstantState();

            // The new drawable is set before recycling so the view no longer references the
            // bitmaps freed below.
            imageView.setImageDrawable(newDrawable);

            // Only the bitmap of the first child's current drawable is compared; if both point to
            // the same object, the containers share frames and nothing is recycled.
            if (((BitmapDrawable)newContainerState.getChildren()[0].getCurrent()).getBitmap()
                    !=((BitmapDrawable)preContainerState.getChildren()[0].getCurrent()).getBitmap()) {
                DrawableContainer container = (DrawableContainer) preDrawable;
                // Recycles the bitmap of every child of the old container, after which any other
                // holder of those bitmaps can no longer draw them.
                for (int j = 0; j < preContainerState.getChildCount(); j++) {
                    DrawableContainer.DrawableContainerState containerState =
                            (DrawableContainer.DrawableContainerState) container.getConstantState();
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) containerState.getChildren()[j];
                    bitmapDrawable.getBitmap().recycle();
                }
            }


        } else {

            // Drawables loaded from the same resource usually share one constant state, so a match
            // means the old bitmap is still in use. Otherwise the old drawable must be a
            // BitmapDrawable for the cast to succeed.
            if (newDrawable.getConstantState() != imageView.getDrawable().getConstantState()) {
                BitmapDrawable preDrawable = (BitmapDrawable) imageView.getDrawable();
                if (preDrawable != null) {
                    preDrawable.getBitmap().recycle();
                }
            }
            imageView.setImageDrawable(newDrawable);
        }
    }

    /**
     * 替换ImageView图片
     */
    @SuppressWarnings("deprecation")
    public static void replaceImageResource(Context context, ImageView imageView, int newResId) {
        // Loads the drawable from the resource id, then follows the same three cases as
        // replaceImageDrawable.
        Drawable newDrawable = context.getResources().getDrawable(newResId);

        if (imageView.getDrawable() == null) {
            imageView.setImageDrawable(newDrawable);
        } else if (imageView.getDrawable() instanceof DrawableContainer) {

            DrawableContainer.DrawableContainerState newContainerState = (DrawableContainer.DrawableContainerState) newDrawable.getConstantState();
            Drawable preDrawable = imageView.getDrawable();
            DrawableContainer.DrawableContainerState preContainerState =
                    (DrawableContainer.DrawableContainerState) preDrawable.getConstantState();

            imageView.setImageDrawable(newDrawable);

            if (((BitmapDrawable)newContainerState.getChildren()[0].getCurrent()).getBitmap()
                    !=((BitmapDrawable)preContainerState.getChildren()[0].getCurrent()).getBitmap()) {
                DrawableContainer container = (DrawableContainer) preDrawable;
                for (int j = 0; j < preContainerState.getChildCount(); j++) {
                    DrawableContainer.DrawableContainerState containerState =
                            (DrawableContainer.DrawableContainerState) container.getConstantState();
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) containerState.getChildren()[j];
                    bitmapDrawable.getBitmap().recycle();
                }
            }


        } else {

            if (newDrawable.getConstantState() != imageView.getDrawable().getConstantState()) {
                BitmapDrawable preDrawable = (BitmapDrawable) imageView.getDrawable();
                if(preDrawable != null) {
                    preDrawable.getBitmap().recycle();
                }
            }
            imageView.setImageDrawable(newDrawable);
        }
    }

    /**
     * 替换view背景
     */
    @SuppressWarnings("deprecation")
    public static void replaceBackgroundDrawable(Context context, View view, Drawable newDrawable) {
        // Same three cases as replaceImageDrawable, applied to the background through the
        // deprecated setBackgroundDrawable.
        if (view.getBackground() == null) {
            view.setBackgroundDrawable(newDrawable);
        } else if (view.getBackground() instanceof DrawableContainer) {

            DrawableContainer.DrawableContainerState newContainerState = (DrawableContainer.DrawableContainerState) newDrawable.getConstantState();
            Drawable preDrawable = view.getBackground();
            DrawableContainer.DrawableContainerState preContainerState =
                    (DrawableContainer.DrawableContainerState) preDrawable.getConstantState();

            view.setBackgroundDrawable(newDrawable);

            if (((BitmapDrawable)newContainerState.getChildren()[0].getCurrent()).getBitmap()
                    !=((BitmapDrawable)preContainerState.getChildren()[0].getCurrent()).getBitmap()) {
                DrawableContainer container = (DrawableContainer) preDrawable;
                for (int j = 0; j < preContainerState.getChildCount(); j++) {
                    DrawableContainer.DrawableContainerState containerState =
                            (DrawableContainer.DrawableContainerState) container.getConstantState();
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) containerState.getChildren()[j];
                    bitmapDrawable.getBitmap().recycle();
                }
            }
        } else {
            if (newDrawable.getConstantState() != view.getBackground().getConstantState()) {
                BitmapDrawable preDrawable = (BitmapDrawable) view.getBackground();
                if (preDrawable != null) {
                    preDrawable.getBitmap().recycle();
                }
            }
            view.setBackgroundDrawable(newDrawable);
        }
    }

    /**
     * 替换view背景
     */
    @SuppressWarnings("deprecation")
    public static void replaceBackgroundResource(Context context, View view, int newResId) {
        // Same as replaceBackgroundDrawable once the drawable is loaded from the resource id.
        Drawable newDrawable = context.getResources().getDrawable(newResId);

        if (view.getBackground() == null) {
            view.setBackgroundDrawable(newDrawable);
        } else if (view.getBackground() instanceof DrawableContainer) {

            DrawableContainer.DrawableContainerState newContainerState = (DrawableContainer.DrawableContainerState) newDrawable.getConstantState();
            Drawable preDrawable = view.getBackground();
            DrawableContainer.DrawableContainerState preContainerState =
                    (DrawableContainer.DrawableContainerState) preDrawable.getConstantState();

            view.setBackgroundDrawable(newDrawable);

            if (((BitmapDrawable)newContainerState.getChildren()[0].getCurrent()).getBitmap()
                    !=((BitmapDrawable)preContainerState.getChildren()[0].getCurrent()).getBitmap()) {
                DrawableContainer container = (DrawableContainer) preDrawable;
                for (int j = 0; j < preContainerState.getChildCount(); j++) {
                    DrawableContainer.DrawableContainerState containerState =
                            (DrawableContainer.DrawableContainerState) container.getConstantState();
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) containerState.getChildren()[j];
                    bitmapDrawable.getBitmap().recycle();
                }
            }
        } else {
            if (newDrawable.getConstantState() != view.getBackground().getConstantState()) {
                BitmapDrawable preDrawable = (BitmapDrawable) view.getBackground();
                if(preDrawable!=null) {
                    preDrawable.getBitmap().recycle();
                }
            }
            view.setBackgroundDrawable(newDrawable);
        }
    }

    /**
     * 替换动画AnimationDrawable
     */
    public static void replaceAnimationDrawable(ImageView imageView, Drawable newDrawable) {
        // Unlike the other replace methods, this one tests both constant states for containers.
        // When the view already has an image and either state is not a container, the view is left
        // unchanged.
        if (imageView.getDrawable() == null) {
            imageView.setImageDrawable(newDrawable);
        } else if (newDrawable.getConstantState() instanceof DrawableContainer.DrawableContainerState
                && imageView.getDrawable().getConstantState() instanceof DrawableContainer.DrawableContainerState) {

            DrawableContainer.DrawableContainerState newContainerState = (DrawableContainer.DrawableContainerState) newDrawable.getConstantState();
            Drawable preDrawable = imageView.getDrawable();
            DrawableContainer.DrawableContainerState preContainerState =
                    (DrawableContainer.DrawableContainerState) preDrawable.getConstantState();

            imageView.setImageDrawable(newDrawable);

            if (((BitmapDrawable)newContainerState.getChildren()[0].getCurrent()).getBitmap()
                    !=((BitmapDrawable)preContainerState.getChildren()[0].getCurrent()).getBitmap()) {
                // The old drawable must be an AnimationDrawable; each frame is fetched with
                // getFrame and its bitmap recycled.
                AnimationDrawable animationDrawable = (AnimationDrawable)preDrawable ;
                for (int j = 0; j < animationDrawable.getNumberOfFrames(); j++) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) animationDrawable.getFrame(j);
                    bitmapDrawable.getBitmap().recycle();
                }
            }
        }
    }

    /**
     * 图片压缩: 超过1024k时以质量50重新压缩,
     * 如果分辨率过大还要对分辨率进行缩小, 最后压缩到100k内.
     *
     * @param bitmap
     * 原图bitmap
     * @return 压缩后的图片, 分辨率过大时使用BitmapFactory.Options.inSampleSize调节分辨率
     */

    public static Bitmap compressBitmapForUpload(Bitmap bitmap) {

        // The first pass measures the full-quality JPEG in whole KB: 1,600,000 bytes gives 1562.
        int quality = 100;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        int length = baos.toByteArray().length / 1024;

        // Above 1024 KB the buffer is cleared and refilled at quality 50, and both decodes below
        // read these bytes.
        if (length > 1024) {
            baos.reset();
            quality = 50;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options option = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream returns null and only fills outWidth and
        // outHeight, so no pixels are allocated for the size check.
        option.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeStream(isBm, null, option);

        option.inJustDecodeBounds = false;
        /** 获取图片原始的宽高 */
        int width = option.outWidth;
        int height = option.outHeight;

        /** 根据800的高、480的宽来限制图片大小 */
        /** 以宽为限制标准 */
        if (width > height && width > 480) {
            // Landscape images wider than 480 use the truncated width ratio: 1920 x 1080 gives
            // 1920 / 480 = 4, and 1000 x 600 gives 2.08, so 2.
            option.inSampleSize = (int) (option.outWidth / 480.0F);
            /** 以高为限制标准 */
        } else if (width < height && height > 800) {
            // Portrait images taller than 800 use the height ratio: 3000 x 4000 gives 4000 / 800 =
            // 5.
            option.inSampleSize = (int) (option.outHeight / 800.0F);
        } else {
            // Images within the limits and square images keep full size, so even 2000 x 2000 gets
            // 1.
            option.inSampleSize = 1;
        }

        option.inSampleSize = option.inSampleSize > 0 ? option.inSampleSize : 1;

        // Decodes the JPEG bytes rather than the input bitmap, so both the quality-50 pass and the
        // sample size shape the result.
        bm = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, option);

        Bitmap toBeZipBitmap = compressBitmapToSize(bm);
        return toBeZipBitmap;

    }

    /**
     * 将图片压缩到大小在100k内
     *
     * @param bitmap
     * @return
     */
    public static Bitmap compressBitmapToSize(Bitmap bitmap){
        // Sizes are whole KB by integer division, so the loop ends once the JPEG is under 101 x
        // 1024 = 103424 bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;

        int length = baos.toByteArray().length / 1024;

        // Each pass encodes at the current quality and then lowers it by 10, e.g. 100, 90, 80 …
        // until the result is 100 KB or less or quality 0 has been tried.
        while (length > 100 && quality >= 0) {
            // The first pass encodes at quality 100 again. At most 11 passes run, from 100 down to
            // 0, and if none fits, the quality-0 encoding is kept.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;// 每次都减少10
            length = baos.toByteArray().length / 1024;
        }

        // Returns a new bitmap decoded from the last encoding, so its pixels carry the JPEG loss,
        // but its in-memory size depends on its dimensions rather than the 100 KB limit.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);

    }

    /**
     * 将view转换为bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap createViewBitmap(View view) {
        if(view == null) {
            return null;
        }
        // Uses the view's current laid-out size, so a view with zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts by the scroll offset so the visible region, rather than the scrolled-away
        // content, lands at the bitmap's origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 获取view的drawing cache
     *
     * @param view
     * @return
     */
    public static Bitmap getDrawingCacheBitmap(View view) {
        // Clearing focus and pressed state keeps those highlights out of the capture.
        view.clearFocus();
        view.setPressed(false);

        // The caching flag and background colour are saved here and restored after the copy.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // An existing cache may have been built with the old colour, so it is discarded to force a
        // rebuild with colour 0.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        // When no cache bitmap is produced, the method returns null here.
        if (cacheBitmap == null) {

            return null;
        }

        // Copies the cache because destroyDrawingCache below frees the original.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;

    }
}
