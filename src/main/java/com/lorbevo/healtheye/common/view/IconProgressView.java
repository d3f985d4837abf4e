/*
 * Draws a progress percentage and a hint line over one of three background images chosen by the
 * progress value: below 10, 10 to 30, and above 30. Each image is decoded when first needed,
 * cached in its own field and recycled when the view leaves the window; the next draw decodes it
 * again. onDraw stretches the chosen image over the whole view. It then places the two centred
 * text lines at coordinates that depend on the range.
 */
package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;

/**
 * 自绘界面图标进度条
 */
public class IconProgressView extends View {
    private int progress; //进度

    private Paint paint;
    private Bitmap morningBitmap;
    private Bitmap afternoonBitmap;
    private Bitmap nightBitmap;
    private int[] backgroundResIds = new int[]{R.drawable.home_bg_progress_morning, R.drawable.home_bg_progress_afternoon, R.drawable.home_bg_progress_night};
    private int largeTextSize;
    private int smallTextSize;

    public IconProgressView(Context context) {
        super(context);
        init();
    }

    public IconProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public IconProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        largeTextSize = (int) DimenUtils.dip2px(getContext(), 20);
        smallTextSize = (int) DimenUtils.dip2px(getContext(), 16);
    }

    private int currentIndex = -1;

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception, such as from a failed decode, ends the draw silently and keeps whatever
        // was already drawn.
        try {
            int w = getWidth();
            int h = getHeight();
            float x = 0, progressX = 0, y1 = 0, y2 = 0;
            Bitmap backBitmap = null;

            String progressText = progress + "%";//进度文字
            String hintText = "";//提示文字
            // At the boundaries, 9 picks the first image, 10 and 30 pick the second and 31 picks
            // the third; negative values fall in the first.
            if (progress < 10) {//早上
                if (morningBitmap == null) {
                    morningBitmap = BitmapFactory.decodeResource(getResources(), backgroundResIds[0]);
                }
                backBitmap = morningBitmap;

                x = w * 0.51f;
                // Centres a block of large text, small text and a quarter-small gap, puts the
                // first baseline half a large line into it, then shifts it down by 2% of the
                // height. For example, with h 200 and sizes 20 and 16px, (200-40)/2+10 = 90, plus
                // 4 gives 94, and y2 is 114.
                y1 = h * 0.02f + ((h - largeTextSize - smallTextSize - smallTextSize / 4f) / 2 + largeTextSize / 2f);
                y2 = y1 + largeTextSize;
                hintText = "白天合适";
                progressX = x;
            } else if (progress <= 30) {//中午
                if (afternoonBitmap == null) {
                    afternoonBitmap = BitmapFactory.decodeResource(getResources(), backgroundResIds[1]);
                }
                backBitmap = afternoonBitmap;

                x = w * 0.51f;
                // Same layout without the 2% shift, so with the numbers above y1 is 90 and y2 is
                // 110.
                y1 = (h - largeTextSize - smallTextSize - smallTextSize / 4f) / 2 + largeTextSize / 2f;
                y2 = y1 + largeTextSize;
                hintText = "傍晚合适";
                progressX = x;
            } else {//晚上
                if (nightBitmap == null) {
                    nightBitmap = BitmapFactory.decodeResource(getResources(), backgroundResIds[2]);
                }
                backBitmap = nightBitmap;
                // Here the percentage sits right of centre at 60% of the width and the hint sits
                // at the centre, at 50% and 64% of the height.
                progressX = w * 0.6f;
                y1 = h * 0.5f;

                x = w / 2f;
                y2 = h * 0.64f;
                hintText = "晚上合适";
            }

            //绘制背景图
            Rect dstRect = new Rect();
            // The source is the whole bitmap and the destination the whole view, so the image is
            // scaled to the view without keeping its aspect ratio.
            dstRect.left = 0;
            dstRect.top = 0;
            dstRect.right = w;
            dstRect.bottom = h;

            Rect srcRect = new Rect();
            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = backBitmap.getWidth();
            srcRect.bottom = backBitmap.getHeight();

            canvas.drawBitmap(backBitmap, srcRect, dstRect, paint);


            //绘制进度文字
            paint.setTextAlign(Paint.Align.CENTER);
            // With CENTER alignment, the x values passed to drawText are the horizontal centres of
            // the text.
            paint.setColor(0xfffefef2);
            paint.setTextSize(largeTextSize);
            canvas.drawText(progressText, progressX, y1, paint);

            //绘制提示文字
            paint.setColor(0xfffffaaf);
            paint.setTextSize(smallTextSize);
            canvas.drawText(hintText, x, y2, paint);

        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (morningBitmap != null) {
            morningBitmap.recycle();
            morningBitmap = null;
        }
        if (afternoonBitmap != null) {
            afternoonBitmap.recycle();
            afternoonBitmap = null;
        }
        if (nightBitmap != null) {
            nightBitmap.recycle();
            nightBitmap = null;
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate must run on the UI thread; the new range takes effect on the next draw.
        invalidate();
    }

}
