/*
 * Sets up a full-screen GameView that draws a yellow ball of radius 12 px at (ballX, ballY), or
 * the red text 游戏已结束 at (50, 200) when gameOver is true. The constructor picks the start position
 * and the horizontal step dx at random, and onCreate reads the screen size.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.lorbevo.healtheye.base.activity.CriBaseActivity;

import java.util.Random;

public class EyeMoveGameActivity extends CriBaseActivity {

    private int screenWidth;
    private int screenHeight;

    // 圆心x坐标
    private int ballX;
    // 圆心y坐标
    private int ballY;
    // 小球移动方向
    private double dirFactor;
    // 小球移动距离
    private int dx;
    private final int radius = 12;
    Random random;
    private int speed = 10;
    private boolean gameOver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameView view = new GameView(this);
        setContentView(view);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public EyeMoveGameActivity() {
        random = new Random();
        // dirFactor lies in [-0.5, 0.5), so dx = (int)(speed * dirFactor * 2) falls in -10..9,
        // truncated toward zero; e.g. 0.37 gives 7.4, so 7, and -0.37 gives -7.
        dirFactor = random.nextDouble() - 0.5;
        dx = (int) (speed * dirFactor * 2);
        // The start point has x in 20..219 and y in 20..29 px.
        ballX = random.nextInt(200) + 20;
        ballY = random.nextInt(10) + 20;
        gameOver = false;
    }

    class GameView extends View {
        Paint paint = new Paint();

        public GameView(Context context) {
            super(context);
            setFocusable(true);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Style, antialiasing and colour are set on every draw because both branches share one
            // Paint.
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            if (gameOver) {
                paint.setColor(Color.RED);
                paint.setTextSize(30);
                canvas.drawText("游戏已结束", 50, 200, paint);
            } else {
                paint.setColor(Color.rgb(240, 240, 80));
                canvas.drawCircle(ballX, ballY, radius, paint);
            }
        }
    }
}
