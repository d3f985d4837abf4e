/*
 * Prepares an eye-rolling exercise: a one-page pager with the remove-glasses animation, four
 * direction voice clips, and a RollingCountDownTimer given 60 000 ms with a 3000 ms interval.
 * onCreate inflates the layout first so that initPager can find the pager, indicator, gif view and
 * start button. Clicks on the start button go to EyeRollingStartListener.
 */
package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorbevo.healtheye.R;
import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 眼球转动训练
 * 
 */
public class EyeRollingActivity extends ExerciseBaseFragmentActivity {
    @Override
    public void loadSounds() {
        super.loadSounds();

        // Each clip is stored under its raw resource id, the same ids listed in rollGifIds.
        this.soundIds.put(R.raw.eyerolling_top, soundPool.load(context, R.raw.eyerolling_top, 1));
        this.soundIds.put(R.raw.eyerolling_bottom, soundPool.load(context, R.raw.eyerolling_bottom, 1));
        this.soundIds.put(R.raw.eyerolling_left, soundPool.load(context, R.raw.eyerolling_left, 1));
        this.soundIds.put(R.raw.eyerolling_right, soundPool.load(context, R.raw.eyerolling_right, 1));
    }

    private static final int TICK_INTERVAL_MS = 3000;
    private static final int START_DELAY_MS = 1000;

    private static final int ROLL_SECONDS = 60;

    /**
     * Lists the direction clips in top, bottom, left, right order.
     */
    int[] rollGifIds = { R.raw.eyerolling_top, R.raw.eyerolling_bottom, R.raw.eyerolling_left, R.raw.eyerolling_right };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        addExerciseLayout(R.layout.recipe_activity_eyerolling);

        setTitleText("眼睛转动");
        // Created before loadSounds and initPager; ROLL_SECONDS * 1000 gives 60 000 ms in all.
        timeCount = new RollingCountDownTimer(this, ROLL_SECONDS * 1000, TICK_INTERVAL_MS);

        loadSounds();
        initPager();
    }

    private void initPager() {

        viewPager = (ViewPager) findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The gif view's drawable must be a GifDrawable, or this cast throws ClassCastException.
        gifDrawable = (GifDrawable) ((GifImageView) findViewById(R.id.gif)).getDrawable();

        fragments = new ArrayList<>();

        ExerciseFragment e = new ExerciseFragment();
        Bundle args = new Bundle();
        args.putBoolean("isgif", true);
        args.putInt("drawableId", R.drawable.recipe_gif_pickup);
        args.putString("info", "摘下眼镜");
        e.setArguments(args);

        fragments.add(e);

        FragmentPagerAdapter titleListPagerAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager(),
                fragments);

        viewPager.setAdapter(titleListPagerAdapter);
        pageIndicator.setViewPager(viewPager);

        // With a single page the indicator is hidden, but as INVISIBLE it still takes up its
        // layout space.
        pageIndicator.setVisibility(View.INVISIBLE);
        showInfo(getString(R.string.roll_info));

        findViewById(R.id.btn_start).setOnClickListener(new EyeRollingStartListener(EyeRollingActivity.this));
    }
}
