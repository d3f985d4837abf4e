/*
 * Prepares a closed-eye rolling exercise: a two-page pager (remove glasses, then close the eyes
 * and roll them), six voice clips, and a ClosedRollingCountDownTimer given 40 000 ms with a 1000
 * ms interval. onCreate inflates the layout before initPager looks up its views. Clicks on the
 * start button go to EyeclosedStartListener. onStop clears timeoutHandler of every pending
 * message.
 */
package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Bundle;
import android.os.Handler;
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
public class EyeclosedRollingActivity extends ExerciseBaseFragmentActivity {
    private static final int CLOSED_TICK_MS = 1000;
    private static final int CLOSED_DELAY_MS = 1000;
    private static final int CLOSED_LIMIT = 40;

    /**
     * Holds the four direction clips and the retry clip; the start clip loaded in loadSounds is
     * not in this list.
     */
    int[] closedGifIds = { R.raw.eyeclosedrolling_top, R.raw.eyeclosedrolling_bottom,
            R.raw.eyeclosedrolling_left, R.raw.eyeclosedrolling_right, R.raw.eyeclosedrolling_retry };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        addExerciseLayout(R.layout.recipe_activity_eyecloserolling);

        setTitleText("闭眼移动");
        // CLOSED_LIMIT * 1000 gives 40 000 ms in all, with a tick every 1000 ms.
        timeCount = new ClosedRollingCountDownTimer(this, CLOSED_LIMIT * 1000, CLOSED_TICK_MS);
        loadSounds();
        initPager();
    }

    private void initPager() {

        viewPager = (ViewPager) findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Throws ClassCastException if the gif view's drawable is not a GifDrawable.
        gifDrawable = (GifDrawable) ((GifImageView) findViewById(R.id.gif)).getDrawable();

        fragments = new ArrayList<>();

        ExerciseFragment e1 = new ExerciseFragment();
        Bundle args = new Bundle();
        args.putBoolean("isgif", true);
        args.putInt("drawableId", R.drawable.recipe_gif_pickup);
        args.putString("info", "摘下眼镜");
        e1.setArguments(args);

        ExerciseFragment e2 = new ExerciseFragment();
        Bundle args1 = new Bundle();
        args1.putBoolean("isgif", false);
        args1.putInt("drawableId", R.drawable.recipe_ic_eyeclosed);
        args1.putString("info", "闭上双眼，转动眼球");
        e2.setArguments(args1);

        fragments.add(e1);
        fragments.add(e2);

        FragmentPagerAdapter titleListPagerAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(titleListPagerAdapter);
        // The indicator keeps its layout visibility here, where the pager has two pages; the
        // single-page exercises hide it.
        pageIndicator.setViewPager(viewPager);

        View start = findViewById(R.id.btn_start);
        showInfo(getString(R.string.closed_info));

        start.setOnClickListener(new EyeclosedStartListener(EyeclosedRollingActivity.this));

    }

    @Override
    public void loadSounds() {
        super.loadSounds();

        // Keys each pool id by its raw resource id: the start clip, the four directions and retry.
        this.soundIds.put(R.raw.eyeclosedrolling_start, soundPool.load(context, R.raw.eyeclosedrolling_start, 1));
        this.soundIds.put(R.raw.eyeclosedrolling_top, soundPool.load(context, R.raw.eyeclosedrolling_top, 1));
        this.soundIds.put(R.raw.eyeclosedrolling_bottom, soundPool.load(context, R.raw.eyeclosedrolling_bottom, 1));
        this.soundIds.put(R.raw.eyeclosedrolling_left, soundPool.load(context, R.raw.eyeclosedrolling_left, 1));
        this.soundIds.put(R.raw.eyeclosedrolling_right, soundPool.load(context, R.raw.eyeclosedrolling_right, 1));
        this.soundIds.put(R.raw.eyeclosedrolling_retry, soundPool.load(context, R.raw.eyeclosedrolling_retry, 1));
    }

    /**
     * Created with the activity, then emptied and dropped in onStop, so no delayed message runs
     * after the activity stops.
     */
    Handler timeoutHandler = new ClosedRollingHandler(this);

    @Override
    protected void onStop() {
        super.onStop();

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }
}
