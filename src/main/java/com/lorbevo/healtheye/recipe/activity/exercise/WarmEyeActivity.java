/*
 * Runs the palm eye-warming exercise screen on top of ExerciseBaseFragmentActivity. onCreate keeps
 * the screen on and adds the warm-eye layout. It creates a 24-second countdown that ticks every
 * 100 ms, loads five voice clips and builds a two-page intro pager. The start button goes to
 * WarmEyeStartListener and timed messages go to WarmEyeTimeoutHandler, and both hold this
 * activity. onStop copies the GIF view's drawable into the inherited gifDrawable field and then
 * empties and clears the handler.
 */
package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * 掌心暖眼练习
 */
public class WarmEyeActivity extends ExerciseBaseFragmentActivity {

    Handler timerHandler = new WarmEyeTimeoutHandler(this);

    int currentStep = 0;
    int elapsedCount = 0;

    private static final int TICK = 1000;

    private static final int INITIAL_STEP = 0;
    private static final int FIRST_STEP = 1;

    private static final int PROGRESS_MAX = 5;
    private static final int DURATION_S = 24;
    private static final int INTERVAL_MS = 100;
    /**
     * Three repeats, which matches the "repeat three times" text on the second intro page.
     */
    private static final int REPEAT_COUNT = 3;

    GifImageView gifView;
    TextView titleView;

    @Override
    public void initSounds() {
        super.initSounds();
        // Runs after the base class's own initSounds; each sample id is stored under its raw
        // resource id.
        soundIds.put(R.raw.warmeye_muffle_1, soundPool.load(context, R.raw.warmeye_muffle_1, 1));
        soundIds.put(R.raw.warmeye_muffle_2, soundPool.load(context, R.raw.warmeye_muffle_2, 1));
        soundIds.put(R.raw.warmeye_rub_1, soundPool.load(context, R.raw.warmeye_rub_1, 1));
        soundIds.put(R.raw.warmeye_rub_2, soundPool.load(context, R.raw.warmeye_rub_2, 1));
        soundIds.put(R.raw.warmeye_rub_3, soundPool.load(context, R.raw.warmeye_rub_3, 1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        keepScreenOn = true;
        super.onCreate(savedInstanceState);
        // Added before initPager, which looks up the pager, the indicator and the start button in
        // this layout.
        addExerciseLayout(R.layout.recipe_activity_warmeye);
        setTitleText("掌心暖眼");

        // 24 × 1000 = 24000 ms in total at 100 ms intervals, which gives 240 ticks, ten per
        // second.
        timeCount = new WarmEyeCountdown(this, DURATION_S * TICK, INTERVAL_MS);

        initSounds();
        initPager();

    }

    private void initPager() {

        viewPager = ((ViewPager) findViewById(R.id.pager));
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        fragments = new ArrayList<>();

        ExerciseIntroFragment fragment1 = new ExerciseIntroFragment();
        Bundle args1 = new Bundle();
        args1.putBoolean("isgif" , false);
        args1.putInt("drawableId", R.drawable.recipe_bg_cleanhand);
        args1.putString("info", "清洁双手");
        fragment1.setArguments(args1);
        ExerciseIntroFragment fragment2 = new ExerciseIntroFragment();
        Bundle args2 = new Bundle();
        // The second page shows an animated GIF instead of a still drawable; with two pages, the
        // dot indicator stays visible on this screen.
        args2.putBoolean("isgif" , true);
        args2.putInt("drawableId", R.drawable.recipe_gif_pickup);
        args2.putString("info", "摘下眼镜\n本次训练重复三次");
        fragment2.setArguments(args2);
        fragments.add(fragment1);
        fragments.add(fragment2);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);

        showInfo(getString(R.string.warm_info));

        findViewById(R.id.btn_start).setOnClickListener(new WarmEyeStartListener(this));

    }

    @Override
    protected void onStop() {
        // Read before super.onStop so the inherited gifDrawable field is set when the base onStop
        // runs. The view's drawable must be a GifDrawable, or the cast throws ClassCastException.
        if (gifView != null) {
            gifDrawable = (pl.droidsonroids.gif.GifDrawable) gifView.getDrawable();
        }
        super.onStop();
        // Checked because onStop can run again after a restart, when the handler is already null.
        // All pending callbacks and messages are removed so none of them fire after the stop.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

}
