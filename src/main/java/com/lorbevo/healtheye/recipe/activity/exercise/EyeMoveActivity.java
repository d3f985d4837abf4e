/*
 * Shows a winged figure in a custom view inside the exercise layout, with a voice prompt. onCreate
 * loads sounds and measures the screen in initDisplay, builds destRect from offsetX and offsetY,
 * adds the view, shows a hint toast and posts message 1 to the handler after 1000 ms. startTimer
 * runs an EyeMoveTimerTask every 20 ms after a 1000 ms delay. On each draw the view reads
 * destRect, rotating and wingColor. onStop cancels the timer, the toast and all pending handler
 * messages.
 */
package com.lorbevo.healtheye.recipe.activity.exercise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;

import java.util.Timer;

/**
 * 眼动训练
 * 
 */
public class EyeMoveActivity extends ExerciseBaseFragmentActivity {
    @Override
    public void loadSounds() {
        super.loadSounds();

        // Keys the pool's sound id by the raw resource id, so a later lookup by R.raw.eyemove
        // finds the loaded clip.
        this.soundIds.put(R.raw.eyemove, soundPool.load(context, R.raw.eyemove, 1));
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;

    private static final int TIMER_PERIOD_MS = 20;
    private static final int START_DELAY_MS = 1000;
    private static final int HINT_DELAY_MS = 1250;

    /**
     * Set in initDisplay so that an x from 0 to canvasWidth pixels, multiplied by it, spans 0 to
     * 6π; for a canvasWidth of 1000 it is about 0.01885.
     */
    static double scaleFactor;

    EyeMoveView eyeView;

    int canvasWidth;
    int canvasHeight;

    double offsetX;
    double offsetY;
    private Rect drawRect;
    private boolean flipped = false;
    private RectF destRect;
    Timer timer;
    private Toast toast;

    int moveX;
    int moveY;

    int eyeWidth = 120;
    int eyeHeight = 90;

    /**
     * 移动步长
     */
    int stepCount = 0;
    /**
     * 正在旋转
     */
    boolean rotating = false;

    /**
     * 眼睛状态
     */
    int wingColor = 0;// 0-红色，1-蓝色

    private int[][] wingImages = { //
            { R.drawable.recipe_ic_eyemove_red_wing_1, R.drawable.recipe_ic_eyemove_blue_wing_1 }, //
            { R.drawable.recipe_ic_eyemove_red_wing_2, R.drawable.recipe_ic_eyemove_blue_wing_2 }, //
            { R.drawable.recipe_ic_eyemove_red_wing_3, R.drawable.recipe_ic_eyemove_blue_wing_3 }, //
            { R.drawable.recipe_ic_eyemove_red_wing_4, R.drawable.recipe_ic_eyemove_blue_wing_4 } //
    };

    /**
     * wingFrame picks the row of wingImages (0 to 3) and frameTick counts draws; onDraw advances
     * the row every third draw.
     */
    private int wingFrame = 0;
    private int frameTick = 0;
    private static final int MAX_WING_FRAMES = 6;

    Handler handler = new EyeMoveHandler(this);

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setTitleText("眼动训练");

        eyeView = new EyeMoveView(this);
        initDisplay();
        // Must follow initDisplay, because the rectangle uses the dp-based eye size and the zeroed
        // offsets set there, and it must exist before the view first draws.
        updateDestRect();
        addExerciseView(eyeView);

        if (toast != null) {
            toast.setText("跟着眼蜜的运动轨迹来活动眼球吧~");
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(context, "跟着眼蜜的运动轨迹来活动眼球吧~", Toast.LENGTH_SHORT);
            toast.show();
        }

        handler.sendEmptyMessageDelayed(1, START_DELAY_MS);
    }

    /**
     * 保持屏幕常亮
     */
    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Offsets are truncated to whole pixels, so offsetX 12.7 and offsetY 30.2 give a box from (12,
     * 30) to (12 + eyeWidth, 30 + eyeHeight); the sprite only moves when this is called again
     * after the offsets change.
     */
    public void updateDestRect() {
        destRect = new RectF((int) offsetX, (int) offsetY, eyeWidth + (int) offsetX, eyeHeight + (int) offsetY);
    }

    private void initDisplay() {
        loadSounds();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        canvasWidth = metrics.widthPixels - (int) DimenUtils.dip2px(this, 40);
        canvasHeight = metrics.heightPixels - (int) DimenUtils.dip2px(this, 96);

        // 6 * PI
        scaleFactor = 18.84955592153876 / canvasWidth;
        drawRect = new Rect(0, 0, canvasWidth, canvasHeight);

        eyeWidth = (int) DimenUtils.dip2px(this, 40);
        eyeHeight = (int) DimenUtils.dip2px(this, 30);

        offsetX = 0;
        offsetY = 0;
        stepCount = 0;
    }

    public void startTimer() {
        timer = new Timer();
        timer.schedule(new EyeMoveTimerTask(this), START_DELAY_MS, TIMER_PERIOD_MS);
    }

    class EyeMoveView extends View {
        BitmapDrawable wingDrawable;

        public EyeMoveView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (flipped) {
                wingDrawable = (BitmapDrawable) getResources().getDrawable(wingImages[wingFrame][wingColor]);
            } else {
                wingDrawable = (BitmapDrawable) getResources().getDrawable(wingImages[wingFrame][wingColor]);
            }

            // Post-increment tests the old count, so the frame advances when frameTick was 2, 5, 8
            // and so on; wrapping by 4 gives one full wing cycle every 12 draws.
            if (frameTick++ % 3 == 2) {
                wingFrame++;
            }
            wingFrame = wingFrame % 4;

            boolean rotate = rotating;

            if (wingDrawable != null & rotate && wingDrawable.getBitmap() != null) {
                // Makes a fresh turned copy on every draw and stretches it into the same destRect
                // box.
                canvas.drawBitmap(rotateBitmap(wingDrawable.getBitmap(), 90), null, destRect, null);
            } else {
                canvas.drawBitmap(wingDrawable.getBitmap(), null, destRect, null);
            }

        }
    }

    /**
     * Returns a new bitmap turned by alpha degrees; at 90 degrees a 40 by 30 source becomes 30 by
     * 40, and the unit scale leaves the size unchanged.
     */
    private Bitmap rotateBitmap(Bitmap origin, float alpha) {
        int width = origin.getWidth();
        int height = origin.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(1, 1);

        matrix.postRotate(alpha);

        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the timer ticks, the hint and any delayed message once the activity is hidden; the
        // handler field stays null afterwards.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
