/*
 * Runs the look-far-and-near eye exercise screen on top of ExerciseBaseFragmentActivity. onCreate
 * keeps the screen on and adds the exercise layout. It then creates a 45-second countdown, loads
 * the voice clips and builds a one-page intro pager. The start button goes to LookFarStartListener
 * and timed messages go to LookFarTimeoutHandler, and both receive this activity. onStop drops
 * every pending message on that handler and clears the field.
 */
package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 看远看近练习
 */
public class LookFarAndNearActivity extends ExerciseBaseFragmentActivity {

    /**
     * onStop clears this handler's queue and then sets the field to null, and this class never
     * recreates it, so code that posts to it after a stop has to check for null.
     */
    Handler delayHandler = new LookFarTimeoutHandler(this);

    /**
     * Holds three clips in the order start, 3 m, 6 m; initSounds loads these and three more
     * feedback clips into the pool.
     */
    int[] voiceResIds = {
            R.raw.lookfarandnear_start,
            R.raw.lookfarandnear_3m,
            R.raw.lookfarandnear_6m
    };

    private static final int STATE_NONE = -1;
    private static final int STATE_PAUSED = -2;
    private static final int STATE_STOPPED = -3;

    private static final int STEP_FIRST = 1;
    private static final int STEP_SECOND = 2;
    private static final int STEP_THIRD = 3;

    private static final int DELAY_MS = 1000;

    private static final int SHORT_DURATION = 15;
    private static final int DURATION = 45;
    private static final int TICK = 1000;

    TextView countdownText;
    ImageView headerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        keepScreenOn = true;
        super.onCreate(savedInstanceState);

        // Added before initPager, which looks up the pager, the indicator and the start button
        // inside this layout.
        addExerciseLayout(R.layout.recipe_activity_exercise_img);
        setTitleText("远近训练");

        // 45 × 1000 = 45000 ms in total with a 1000 ms tick, which gives 45 ticks.
        timeCount = new LookFarCountdown(this, DURATION * TICK, TICK);

        initSounds();
        initPager();
    }

    @Override
    public void initSounds() {
        super.initSounds();
        // Each sample id returned by SoundPool.load is stored under its raw resource id, so
        // playback can look a clip up by its resource id.
        soundIds.put(R.raw.lookfarandnear_start, soundPool.load(context, R.raw.lookfarandnear_start, 1));
        soundIds.put(R.raw.lookfarandnear_3m, soundPool.load(context, R.raw.lookfarandnear_3m, 1));
        soundIds.put(R.raw.lookfarandnear_6m, soundPool.load(context, R.raw.lookfarandnear_6m, 1));
        soundIds.put(R.raw.lookfarandnear_good, soundPool.load(context, R.raw.lookfarandnear_good, 1));
        soundIds.put(R.raw.lookfarandnear_better, soundPool.load(context, R.raw.lookfarandnear_better, 1));
        soundIds.put(R.raw.lookfarandnear_perfect, soundPool.load(context, R.raw.lookfarandnear_perfect, 1));
    }

    private void initPager() {

        viewPager = ((ViewPager) findViewById(R.id.pager));
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        fragments = new ArrayList<>();

        ExerciseIntroFragment fragment1 = new ExerciseIntroFragment();
        Bundle args1 = new Bundle();
        args1.putBoolean("isgif" , false);
        args1.putInt("drawableId", R.drawable.recipe_bg_lookfar_introduce);
        args1.putString("info", "选择一处视野空旷的地方");
        fragment1.setArguments(args1);
        fragments.add(fragment1);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        pageIndicator.setViewPager(viewPager);
        // With a single intro page, the dot indicator is hidden.
        pageIndicator.setVisibility(View.INVISIBLE);
        showInfo(getString(R.string.farnear_info));

        findViewById(R.id.btn_start).setOnClickListener(new LookFarStartListener(this));

    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop can run again after a restart, and by then the handler is already null, so the
        // check is needed.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

}
