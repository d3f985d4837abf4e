/*
 * Plays a looping sprite-sheet animation from one bitmap cut into equal-width columns.
 * setBitmapResourceId decodes the sheet and computes frameWidth; start, pause and stop set the
 * state and request a redraw. Drawing and the handler drive each other: while running, onDraw
 * shows the frame at frameIndex and posts a delayed message. The handler then advances or resets
 * frameIndex and invalidates, which draws again. Detaching from the window recycles the bitmap and
 * drops the handler, which ends that cycle.
 */
package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * 帧动画
 */
public class FrameAnimationView extends View {
    public static final int DEFAULT_SHORT_DELAY = 400; //单个动画间隔时间
    public static final int DEFAULT_LONG_DELAY = 2500; //动画循环间隔时间
    public static final int DEFAULT_COLUMNS = 3;
    public static final int DEFAULT_ROWS = 3;

    private static final int MSG_LOOP_RESET = 1;
    private static final int MSG_NEXT_FRAME = 2;

    private int shortDelay = DEFAULT_SHORT_DELAY; //单个动画间隔时间，毫秒

    private int longDelay = DEFAULT_LONG_DELAY; //循环间隔时间，毫秒

    /**
     * Only columns chooses the source slice; columns times rows just bounds frameIndex.
     */
    private int columns = DEFAULT_COLUMNS; //动画图片列数

    private int rows = DEFAULT_ROWS; //动画图片行数

    private Paint paint;
    private Bitmap bitmap;
    private Rect srcRect;
    private Rect destRect;
    /**
     * Bitmap width divided by columns with integer division, so any remainder pixels at the right
     * are never shown.
     */
    private int frameWidth;
    /**
     * Counts decodes; every third decode triggers System.gc and resets the count.
     */
    private int decodeCount;
    private int bitmapResId; //动画图片资源id

    private int stateRunning = 0;   //播放状态
    private int statePaused = 1;    //暂停状态
    private int stateStopped = 2;   //停止状态
    /**
     * Package-visible so the handler can step it; it is read modulo columns when drawing.
     */
    int frameIndex = 0;  //当前帧数
    private int state = stateStopped; //当前状态


    public FrameAnimationView(Context context) {
        super(context);
        setupPaint();
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    public FrameAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupPaint();
    }


    private void setupPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if(bitmap == null || bitmap.isRecycled()){
            return;
        }

        // When not running, wraps the step back to 0 once it passes columns * rows.
        if(state != stateRunning && frameIndex > columns*rows){
            frameIndex = 0;
        }

        if(srcRect == null){
            srcRect = new Rect();
            srcRect.top = 0;
        }

        // Each slice is one column wide and the full bitmap height. For example, with columns 3,
        // frameWidth 100 and frameIndex 4, left is 100 and right is 200.
        srcRect.left = frameIndex%columns * frameWidth;
        srcRect.right = srcRect.left + frameWidth;
        srcRect.bottom = bitmap.getHeight();

        // Computed on the first draw only, from the size and padding at that time; later changes
        // are not picked up.
        if(destRect == null){
            destRect = new Rect();
            destRect.left = getPaddingLeft();
            destRect.top = getPaddingTop();
            destRect.right = getWidth() - getPaddingRight();
            destRect.bottom = getHeight() - getPaddingBottom();
        }

        canvas.drawBitmap(bitmap, srcRect, destRect, paint);
        if(state == stateRunning){
            // Indices 0 through columns*rows each wait shortDelay; past that bound the next step
            // is the long loop pause. With the 3x3 defaults, indices 0 to 10 are drawn 400ms
            // apart, with index 10 showing column 1. Then 2500ms pass before index 0.
            if(frameIndex <= columns*rows){
                //继续播放动画
                if(handler!=null){
                    // Removing pending messages first keeps a single timer alive even when extra
                    // redraws happen.
                    handler.removeMessages(MSG_NEXT_FRAME);
                    handler.sendEmptyMessageDelayed(MSG_NEXT_FRAME, shortDelay);
                }
            }else{
                //循环播放，超过一定间隔后重新开始播放
                if(handler!=null){
                    handler.removeMessages(MSG_LOOP_RESET);
                    handler.sendEmptyMessageDelayed(MSG_LOOP_RESET, longDelay);
                }
            }
        }

    }

    /**
     * Created on the constructing thread's looper, so frame steps run on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_NEXT_FRAME:
                    frameIndex++;
                    invalidate();
                    break;
                case MSG_LOOP_RESET:
                    frameIndex = 0;
                    invalidate();
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(bitmap != null){
            // Once recycled and nulled, onDraw draws nothing until a new sheet is set.
            bitmap.recycle();
            bitmap = null;
        }

        if(handler!=null){
            handler.removeMessages(MSG_LOOP_RESET);
            handler.removeMessages(MSG_NEXT_FRAME);
            // With the handler null, onDraw schedules no further frames on this instance.
            handler = null;
        }
    }



    /**
     * 设置动画图片资源id。
     * 将横行按列数平均分段，每段宽度等于frameWidth
     * @param resId 资源id，指向动画图片
     */
    public void setBitmapResourceId(int resId) {
        Bitmap old = bitmap;
        // Any exception here is caught and ignored, and stop() is then skipped.
        try {
            this.bitmapResId = resId;
            bitmap = BitmapFactory.decodeStream(getResources().openRawResource(resId));
            frameWidth = bitmap.getWidth()/columns;

            if(old != null){
                old.recycle();
            }

            decodeCount++;
            if(decodeCount >= 3){
                decodeCount = 0;
                System.gc();
            }
            // Resets to frame 0 in the stopped state, so callers must call start again.
            stop();
        } catch (Exception e) {

        }
    }


    /**
     * 设置动画图片资源id。
     * @param columns 动画图片列数，用于计算每帧动画的宽度
     */
    public void setBitmapResourceId(int resId, int columns){
        // columns must be set before decoding because frameWidth is derived from it; a zero value
        // throws inside the caught block.
        this.columns = columns;
        setBitmapResourceId(resId);
    }


    /**
     * 设置动画图片的资源id
     * @param resId 资源id，指向动画图片
     * @param columns 动画图片列数，用于计算每帧动画的宽度
     * @param frameDelay 动画间隔时间
     */
    public void setBitmapResourceId(int resId, int columns, int frameDelay){
        this.shortDelay = frameDelay;
        setBitmapResourceId(resId, columns);
    }


    /**
     * 开始播放动画
     */
    public void start() {
        // frameIndex restarts at 0 and queued steps are cleared; the redraw from postInvalidate
        // then starts the message chain.
        state = stateRunning;
        frameIndex = 0;
        if(handler!=null){
            handler.removeMessages(MSG_LOOP_RESET);
            handler.removeMessages(MSG_NEXT_FRAME);
        }
        postInvalidate();
    }


    /**
     * 暂停所有动画
     */
    public void pause() {
        if(handler!=null){
            handler.removeMessages(MSG_LOOP_RESET);
            handler.removeMessages(MSG_NEXT_FRAME);
        }
        // frameIndex is kept, so the redraw shows the current frame and posts nothing.
        state = statePaused;
        postInvalidate();
    }

    /**
     * 停止动画，重置到默认画面
     */
    public void stop() {
        if(handler!=null){
            handler.removeMessages(MSG_LOOP_RESET);
            handler.removeMessages(MSG_NEXT_FRAME);
        }
        frameIndex = 0;
        state = stateStopped;
        postInvalidate();
    }


    /**
     * 取得动画bitmap资源id
     * @return
     */
    public int getBitmapResourceId(){
        return bitmapResId;
    }


    /**
     * 取得动画bitmap
     * @return
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
