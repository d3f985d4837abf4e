/*
 * Abstract ImageView that draws its drawable, stretched to the view, into an offscreen layer. It
 * then draws a mask bitmap from the subclass over it with DST_IN, so the drawable survives only
 * where the mask is opaque, scaled by the mask's alpha. createMask is called lazily on the first
 * draw, and its bitmap is reused until it is recycled. Exceptions during drawing are caught and
 * printed rather than thrown.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 遮罩图像, 需要子类实现createMask方法.<br/>
 */
public abstract class MaskImageView  extends ImageView {
    
    private Paint maskPaint;
    
    private static final Xfermode XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    
    private Bitmap maskBitmap;

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context) {
        super(context);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            try {
                if (maskPaint == null) {
                    maskPaint = new Paint();
                    maskPaint.setFilterBitmap(false);
                    maskPaint.setXfermode(XFERMODE);
                }
                
                // saveLayer isolates the drawing so DST_IN masks only the drawable and not what
                // the parent already drew; restoreToCount then composites the layer back.
                int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                
                // Bounds are reset to the full view on each draw, and super.onDraw is not called,
                // so scaleType and padding have no effect.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
                
                // 获取mask bitmap
                if (maskBitmap == null || maskBitmap.isRecycled()) {
                    // The mask is drawn at 0,0 without scaling, and the cached bitmap is not
                    // rebuilt when the view is resized.
                    maskBitmap = createMask();
                }
                
                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
                
                canvas.restoreToCount(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 创建mask bitmap.
     * @return 返回创建好的Mask Bitmap对象
     */
    public abstract Bitmap createMask();
}
