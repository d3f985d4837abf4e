/*
 * Runs a timed odd-colour-out game. A square grid of equal-coloured cells hides one cell whose
 * shade is shifted by colorDelta, and tapping that cell advances a level, rebuilds a larger or
 * subtler grid and restarts a 15-second countdown. A wrong tap either takes three seconds off the
 * clock or, with under three seconds left, ends the game; running out of time also ends it. Each
 * ending launches the result screen with the current level, closes this activity and restores the
 * brightness read at start. GameTimer drives the on-screen seconds and records the time left, so
 * onStop and onResume can pause and resume a round.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;

import java.util.Random;

public class PixelsGameActivity extends CriBaseActivity implements View.OnClickListener {

    private TextView timeText;
    private TextView levelText;
    private LinearLayout gridLayout;
    private GameTimer timer;

    /**
     * Number of cells per row and of rows per grid. It starts at 2 and grows by one when passing
     * each of eight set levels, so it reaches at most 10.
     */
    private int columns = 2;
    private int level = 1;
    /**
     * Brightness on the 0–255 scale, saved before the game forces full brightness and written back
     * when the game ends.
     */
    int originalBrightness;
    final int maxBrightness = 255;

    /**
     * Set once the result screen has been launched, so a later timer finish does not launch it
     * again.
     */
    private boolean finished = false;
    /**
     * Time left when the activity stopped; onResume builds the replacement timer from it.
     */
    private long remainingMillis;

    /**
     * Position of the odd cell in the current grid. Taps identify the odd cell by its Boolean tag,
     * not by these fields.
     */
    private int oddColumn = 0;
    private int oddRow = 0;
    private int[] colorPalette = { 32642, 14483147, 15075801, 3270308, 5180579, 3398790, 3394256, 7892850,
            39778, 10293853, 16046455, 14568270, 16644278, 1193046, 1250376, 14698123 };
    /**
     * Amount subtracted from the packed RGB value for the odd cell. It shrinks from 50 through 30,
     * 20 and 10 to 5 as levels rise, making the difference harder to see.
     */
    private int colorDelta = 50;

    /**
     * Extra key that carries the level to the result screen.
     */
    static final String LEVEL = "level";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_pixels_game);
        initGame();
        setTitle("色块挑战");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is null only after onStop, so this recreates the countdown from the saved
        // remainder. On first start, onCreate has already made the timer and nothing happens here.
        if (timer == null) {
            timer = new GameTimer(remainingMillis, 100);
            timer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
        	// Saving before cancelling keeps the remainder from the last tick, so a paused round
        	// resumes instead of restarting at 15 seconds.
        	remainingMillis = timer.getMillisLeft();
            timer.cancel();
            timer = null;
        }
    }

    private void initGame() {
        originalBrightness = readScreenBrightness();
        setScreenBrightness(maxBrightness);
        gridLayout = (LinearLayout) findViewById(R.id.mainLayout);
        // The window width is used for both sides, which keeps the grid square inside its 10dp
        // padding.
        int canvasLen = DimenUtils.getWindowDisplay(mContext).getWidth();
        gridLayout.setLayoutParams(new LinearLayout.LayoutParams(canvasLen, canvasLen));
        gridLayout.setPadding((int) DimenUtils.dip2px(mContext, 10), (int) DimenUtils.dip2px(mContext, 10),
                (int) DimenUtils.dip2px(mContext, 10), (int) DimenUtils.dip2px(mContext, 10));
        gridLayout.setOrientation(LinearLayout.VERTICAL);
        timeText = (TextView) findViewById(R.id.tv_time);
        levelText = (TextView) findViewById(R.id.tv_level);
        String levelName = "LV" + level;
        SpannableString textStr = new SpannableString(levelName);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) DimenUtils.dip2px(mContext, 22));
        // The span starts at index 2, so only the number after LV is enlarged.
        textStr.setSpan(span, 2, textStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        levelText.setText(textStr);
        buildGrid();
        timer = new GameTimer(15000, 100);
        timer.start();
    }

    public void buildGrid() {
        // Picks one row to hold the odd cell and, inside that row, one column. This gives exactly
        // one odd cell per grid, while every other cell shares one random palette colour.
        oddRow = new Random().nextInt(columns);
        int color = colorPalette[new Random().nextInt(colorPalette.length)];
        for (int i = 0; i < columns; i++) {
            LinearLayout rowLine = new LinearLayout(mContext);
            rowLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
            if (i == oddRow) {
                oddColumn = new Random().nextInt(columns);
                fillRow(rowLine, oddColumn, color);
            } else
                fillRow(rowLine, -1, color);
            gridLayout.addView(rowLine);
            // 10dp gap views go between rows only, not after the last row. They get no click
            // listener and no tag.
            if (i != columns - 1) {
                View blank = new View(mContext);
                blank.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) DimenUtils.dip2px(mContext, 10)));
                gridLayout.addView(blank);
            }
        }
    }

    /**
     * Fills one row with columns equally weighted cells. index marks the odd cell, and -1 makes
     * every cell normal.
     */
    public void fillRow(LinearLayout layout, int index, int color) {
        for (int i = 0; i < columns; i++) {
            View pixel = new View(mContext);
            pixel.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            if (index < 0 || i != index) {
                // onClick checks this Boolean tag to tell the odd cell from the rest.
                pixel.setTag(false);
                pixel.setOnClickListener(this);
                String hexValue = Integer.toHexString(color);
                // toHexString drops leading zeros, so the value is left-padded to six digits
                // before parseColor. For example, 0xABCD becomes 00abcd, which parses as an opaque
                // colour.
                while (hexValue.length() < 6) {
                    StringBuffer buffer = new StringBuffer();
                    hexValue = buffer.append("0").append(hexValue).toString();
                }
                Log.e("相同颜色值", hexValue);
                pixel.setBackgroundColor(Color.parseColor("#" + hexValue));
            } else {
                pixel.setTag(true);
                pixel.setOnClickListener(this);
                // Subtracting from the whole packed value mostly lowers blue and borrows from
                // green when blue is too small. For example, 0x001020 minus 50 gives 0x000FEE.
                String hexValue = Integer.toHexString(color - colorDelta);
                while (hexValue.length() < 6) {
                    StringBuffer buffer = new StringBuffer();
                    hexValue = buffer.append("0").append(hexValue).toString();
                }
                pixel.setBackgroundColor(Color.parseColor("#" + hexValue));
            }
            layout.addView(pixel);
            if (i != columns - 1) {
                View blank = new View(mContext);
                blank.setLayoutParams(new LayoutParams((int) DimenUtils.dip2px(mContext, 10), LayoutParams.MATCH_PARENT));
                layout.addView(blank);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every cell gets a tag, so any view carrying this listener has a non-null tag.
        if (view.getTag().equals(true)) {
            timer.cancel();
            // Grid size and colour gap change only when passing these levels. For example, passing
            // level 3 makes a 4 by 4 grid with a gap of 30.
            switch (level) {
                case 1:
                    columns++;
                    break;
                case 3:
                    colorDelta = 30;
                    columns++;
                    break;
                case 8:
                    columns++;
                    break;
                case 13:
                    columns++;
                    break;
                case 21:
                    colorDelta = 20;
                    columns++;
                    break;
                case 32:
                    columns++;
                    break;
                case 40:
                    colorDelta = 10;
                    columns++;
                    break;
                case 49:
                    colorDelta = 5;
                    columns++;
                    break;
            }
            level++;
            String levelName = "LV" + level;
            SpannableString textStr = new SpannableString(levelName);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) DimenUtils.dip2px(mContext, 22));
            textStr.setSpan(span, 2, textStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            levelText.setText(textStr);
            // The old grid is cleared before buildGrid adds the new one, and each level gets a
            // full 15 seconds.
            gridLayout.removeAllViews();
            buildGrid();
            timer = null;
            timer = new GameTimer(15000, 100);
            timer.start();
        } else {
            // Whole seconds under 3 means fewer than 3000 ms were left at the last tick, which
            // ends the game instead of applying the penalty.
            if (timer.getMillisLeft() / 1000 < 3) {
                columns = 2;
                timer.cancel();
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putInt(LEVEL, level);
                intent.putExtras(extras);
                intent.setClass(mContext, PixeisGameResultActivity.class);
                startActivity(intent);
                // Marks the game over so GameTimer.onFinish will not start another result screen.
                finished = true;
                finish();
                setScreenBrightness(originalBrightness);
            } else {
                // a wrong pick costs three seconds
                timer.cancel();
                // The cancelled timer object still holds its last reported remainder, which seeds
                // the shorter replacement: 9400 ms left becomes a 6400 ms countdown.
                timer = new GameTimer(timer.getMillisLeft() - 3000, 100);
                timer.start();
            }
        }
    }

    /**
     * Countdown that ticks every 100 ms and remembers the latest remainder, since CountDownTimer
     * offers no getter for it.
     */
    class GameTimer extends CountDownTimer {
    	
    	/**
    	 * Stays zero until the first onTick arrives.
    	 */
    	public long millisLeft;

    	public long getMillisLeft() {
    		return millisLeft;
    	}
    	
        public GameTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Ends the round on time-out unless a tap has already ended it.
            if (!finished) {
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putInt(LEVEL, level);
                intent.putExtras(extras);
                intent.setClass(mContext, PixeisGameResultActivity.class);
                PixelsGameActivity.this.finish();
                setScreenBrightness(originalBrightness);
                startActivity(intent);
            }
            finished = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        	millisLeft = millisUntilFinished;
            // The last five seconds are drawn in red. Both spans stop one character short of the
            // end, so the trailing unit character keeps the default style.
            if (millisUntilFinished < 5000) {
                // Integer division rounds down, so 4999 ms shows as 4 seconds.
                SpannableString timeStr = new SpannableString(millisUntilFinished / 1000 + "秒");
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#990033"));
                timeStr.setSpan(span1, 0, timeStr.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span2 = new AbsoluteSizeSpan((int) DimenUtils.dip2px(mContext, 22));
                timeStr.setSpan(span2, 0, timeStr.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                timeText.setText(timeStr);
            } else {
                SpannableString timeStr = new SpannableString(millisUntilFinished / 1000 + "秒");
                AbsoluteSizeSpan span2 = new AbsoluteSizeSpan((int) DimenUtils.dip2px(mContext, 22));
                timeStr.setSpan(span2, 0, timeStr.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                timeText.setText(timeStr);
            }
        }
    }

    /**
     * Converts the window's 0–1 override to the 0–255 scale. A window with no override (platform
     * value -1) gives -255, which setScreenBrightness turns back into -1 on restore.
     */
    private int readScreenBrightness() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Log.d("亮度", originalBrightness + "");
        return (int) (params.screenBrightness * 255);
    }

    /**
     * Scales back to the 0–1 range the window expects; 255 gives full brightness.
     */
    private void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = Float.valueOf(brightness / 255f);
        getWindow().setAttributes(params);
        getWindow().setAttributes(params);
    }

}
