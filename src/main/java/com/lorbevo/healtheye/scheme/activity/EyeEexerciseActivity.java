/*
 * Runs a timed eye-exercise session of five steps, each with a title, a description, an icon page
 * and an animated GIF. Before the first start, a swipeable pager of icon pages is shown. Pressing
 * play removes the pager, shows the GIF view and starts a 32-second ExerciseTimer whose finish
 * moves to the next step unless on the last, vibrates and posts message 0 to the handler. Play and
 * pause share the running, notStarted, remainingTime and timer fields, and the indicator strip is
 * redrawn from notStarted and the given index. A full wake lock is held between onResume and
 * onPause, and opening the screen marks the eye exercise as finished in AppPreferences.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.app.Service;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriFragmentActivity;
import com.lorbevo.healtheye.base.model.ExerciseInfo;
import com.lorbevo.healtheye.base.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 眼保健操
 */
public class EyeEexerciseActivity extends CriFragmentActivity implements View.OnClickListener {

    TextView titleView;

    TextView infoView;

    private TextView timeView;

    ImageView playButton;

    private NoScrollViewPager pager;
    GifImageView gifView;
    GifDrawable gifDrawable;

    private Vibrator vibrator;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Titles, infos, gifs and icons each hold five entries indexed by step 0..4, so an index past
     * 4 throws.
     */
    int[] titles = {R.string.eye_exercise_title_1,
            R.string.eye_exercise_title_2,
            R.string.eye_exercise_title_3,
            R.string.eye_exercise_title_4,
            R.string.eye_exercise_title_5};
    int[] infos = {R.string.eye_exercise_info_1,
            R.string.eye_exercise_info_2,
            R.string.eye_exercise_info_3,
            R.string.eye_exercise_info_4,
            R.string.eye_exercise_info_5};
    /**
     * Each row belongs to one step; showExercise loads column 0 of the row for the step it shows.
     */
    int[][] gifs = {
            {R.drawable.gif_eye_exercise_1_1, R.drawable.gif_eye_exercise_1_2},
            {R.drawable.gif_eye_exercise_2_1, R.drawable.gif_eye_exercise_2_2},
            {R.drawable.gif_eye_exercise_3_1, R.drawable.gif_eye_exercise_3_2},
            {R.drawable.gif_eye_exercise_4_1, R.drawable.gif_eye_exercise_4_2},
            {R.drawable.gif_eye_exercise_5_1, R.drawable.gif_eye_exercise_5_2},
    };

    private int[] icons = {
            R.drawable.ic_eye_exercise_1,
            R.drawable.ic_eye_exercise_2,
            R.drawable.ic_eye_exercise_3,
            R.drawable.ic_eye_exercise_4,
            R.drawable.ic_eye_exercise_5
    };
    /**
     * The five segments of the progress strip; updateIndicator puts them in an array so position i
     * maps to step i.
     */
    private View indicator1, indicator2, indicator3, indicator4, indicator5;
    /**
     * 当前第几条
     */
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_eye_exercise);
        setTitle("眼保健操");
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // acquire runs on every resume and release on every pause when held, so the screen is kept
        // on only while this activity is in front.
        if (this.wakeLock != null) {
            this.wakeLock.acquire();
        }
        updateIndicator(currentIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.wakeLock = null;
        this.powerManager = null;
    }

    private void initViews() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        }
        if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(Service.POWER_SERVICE);
        }
        if (wakeLock == null) {
            // The lock is created once here and taken only in onResume; FULL_WAKE_LOCK keeps the
            // screen on at full brightness.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "EyeExerciseLock");
        }
        AppPreferences appPreferences = AppPreferences.getInstance(mContext);
        ExerciseInfo info = appPreferences.getExerciseInfo();
        // Opening the screen, not finishing a session, counts as doing the exercise: the first
        // open sets eyeFinished and lowers count by one, e.g. 3 to 2, while later opens leave
        // count unchanged but still write the info back.
        if (!info.isEyeFinished()) {
            info.setEyeFinished(true);
            info.setCount(info.getCount() - 1);
        }
        appPreferences.setExerciseInfo(info);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rl);
        // The animation area takes half the screen height, e.g. 960 px on a 1920 px tall display,
        // below a 40 dp top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels / 2);
        params.setMargins(0, (int) DimenUtils.dip2px(mContext, 40), 0, 0);
        rl.setLayoutParams(params);
        View helpView = findViewById(R.id.tv_help);
        timeView = (TextView) findViewById(R.id.tv_time);
        titleView = (TextView) findViewById(R.id.tv_exercise_title);
        infoView = (TextView) findViewById(R.id.tv_info);
        playButton = (ImageView) findViewById(R.id.img_play);
        indicator1 = findViewById(R.id.v1);
        // Before anything is played, the first segment is pressed and the texts show step 0.
        indicator1.setPressed(true);
        titleView.setText(titles[0]);
        infoView.setText(infos[0]);
        indicator2 = findViewById(R.id.v2);
        indicator3 = findViewById(R.id.v3);
        indicator4 = findViewById(R.id.v4);
        indicator5 = findViewById(R.id.v5);
        gifView = (GifImageView) findViewById(R.id.gif1);
        pager = (NoScrollViewPager) findViewById(R.id.pager);
        // One icon page per step; the pager can be browsed only before the first play, after which
        // it is emptied and set to null.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new GifPageFragment(0));
        fragments.add(new GifPageFragment(1));
        fragments.add(new GifPageFragment(2));
        fragments.add(new GifPageFragment(3));
        fragments.add(new GifPageFragment(4));
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // Keeps up to three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ExercisePageChangeListener(this));
        ActivityUtils.setOnClickView(this, playButton, helpView);
    }

    /**
     * 更新指示器
     */
    final void updateIndicator(int index) {
        View[] views = {indicator1, indicator2, indicator3, indicator4, indicator5};
        // Before the first play only the segment at index is marked selected and every other one
        // is plain.
        if (notStarted) {
            for (int i = 0; i < 5; i++) {
                if (i == index) {
                    // Segments 0 and 4 take the left- and right-rounded drawables, the middle ones
                    // the square drawables.
                    if (i == 0) {
                        views[i].setBackgroundResource(R.drawable.selector_view_left_radius_selected);
                    } else if (i == 4) {
                        views[i].setBackgroundResource(R.drawable.selector_view_right_radius_selected);
                    } else {
                        views[i].setBackgroundResource(R.drawable.selector_view_normal_selected);
                    }
                } else {
                    if (i == 0) {
                        views[i].setBackgroundResource(R.drawable.selector_view_left_radius);
                    } else if (i == 4) {
                        views[i].setBackgroundResource(R.drawable.selector_view_right_radius);
                    } else {
                        views[i].setBackgroundResource(R.drawable.selector_view_normal);
                    }
                }
            }
        } else {
            // After start, segments before index take the pressed drawable, index is selected and
            // later ones are plain; e.g. index 2 gives v1 and v2 pressed, v3 selected, v4 and v5
            // plain.
            for (int i = 0; i < 5; i++) {
                if (i == index) {
                    if (i == 0) {
                        views[i].setBackgroundResource(R.drawable.selector_view_left_radius_selected);
                    } else if (i == 4) {
                        views[i].setBackgroundResource(R.drawable.selector_view_right_radius_selected);
                    } else {
                        views[i].setBackgroundResource(R.drawable.selector_view_normal_selected);
                    }
                } else if (i < index) {
                    if (i == 0) {
                        views[i].setBackgroundResource(R.drawable.selector_view_left_radius_pressed);
                    } else if (i == 4) {
                        views[i].setBackgroundResource(R.drawable.selector_view_right_radius_pressed);
                    } else {
                        views[i].setBackgroundResource(R.drawable.selector_view_normal_pressed);
                    }
                } else {
                    if (i == 0) {
                        views[i].setBackgroundResource(R.drawable.selector_view_left_radius);
                    } else if (i == 4) {
                        views[i].setBackgroundResource(R.drawable.selector_view_right_radius);
                    } else {
                        views[i].setBackgroundResource(R.drawable.selector_view_normal);
                    }
                }
            }
        }
    }

    /**
     * Shows step index: texts and indicator change, the previous drawable is stopped if it was
     * playing, and column 0 of the step's GIF row is loaded into gifView. The new GifDrawable gets
     * a loop listener for this index and is reset to its first frame; currentIndex is not set
     * here.
     */
    private void showExercise(int index) {
        titleView.setText(titles[index]);
        infoView.setText(infos[index]);
        updateIndicator(index);
        if (gifDrawable != null && gifDrawable.isPlaying()) {
            gifDrawable.stop();
            gifDrawable = null;
            System.gc();
        }
        gifView.setImageResource(gifs[index][0]);
        // The cast relies on gifView decoding the resource as a GifDrawable; this object is the
        // one that pause, resume and page teardown act on.
        gifDrawable = (GifDrawable) gifView.getDrawable();
        gifDrawable.addAnimationListener(new ExerciseGifLoopListener(this, index));
        gifDrawable.reset();
    }

    /**
     * An icon page of the pre-start pager showing icons[pageIndex]; when destroyed it also tears
     * down the activity's GIF state.
     */
    public static class GifPageFragment extends Fragment {
        private int pageIndex;

        /**
         * Empty constructor for the framework to call when it re-creates the fragment.
         */
        public GifPageFragment() {
        }

        // The index is kept in the arguments too, so a page re-created after a restore finds it.
        public GifPageFragment(int index) {
            this.pageIndex = index;
            Bundle arguments = new Bundle();
            arguments.putInt("index", index);
            setArguments(arguments);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            EyeEexerciseActivity activity = (EyeEexerciseActivity) getActivity();
            pageIndex = getArguments().getInt("index");
            View layout = inflater.inflate(R.layout.fragment_eye_exercise_gif, container, false);
            ((ImageView) layout.findViewById(R.id.img1)).setImageResource(activity.icons[pageIndex]);
            return layout;
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onDestroy() {
            // Destroying any one page recycles the shared GifDrawable, nulls gifView and drops
            // pending message 0, so afterwards any read of gifView or gifDrawable in the activity
            // sees null.
            EyeEexerciseActivity activity = (EyeEexerciseActivity) getActivity();
            if (activity.gifDrawable != null) {
                activity.gifDrawable.recycle();
            }
            activity.gifDrawable = null;
            activity.gifView = null;
            activity.handler.removeMessages(0);
            System.gc();
            super.onDestroy();
        }
    }

    /**
     * The live countdown; null before the first play and after a pause, which onStop checks.
     */
    ExerciseTimer timer;
    /**
     * 是否处于初始状态
     */
    private boolean notStarted = true;
    /**
     * 是否正在运行
     */
    private boolean running = false;

    /**
     * Each step lasts 32 s; remainingTime starts at that value and holds what was left at the last
     * pause.
     */
    private final long totalDuration = 32 * 1000;
    private long remainingTime = totalDuration;

    /**
     * Message 0 is posted one second after each step's countdown ends and is removed when a page
     * fragment is destroyed.
     */
    private Handler handler = new ExerciseTimerHandler(this);

    /**
     * Counts down one step in 1 s ticks, vibrating for 100 ms and showing whole seconds on each
     * tick.
     */
    class ExerciseTimer extends CountDownTimer {
        /**
         * Remaining time at the last tick, read by pauseExercise; the value saved on pause can
         * exceed the real remainder by up to one tick.
         */
        public long millisLeft;

        public long getMillisLeft() {
            return millisLeft;
        }

        public ExerciseTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // gifs.length - 1 is 4, so finishing step 4 does not advance, yet the message,
            // vibration and hidden play button still follow.
            if (currentIndex < gifs.length - 1) {
                showExercise(currentIndex + 1);
            }
            handler.sendEmptyMessageDelayed(0, 1000);
            vibrator.vibrate(1000);
            playButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTick(long millis) {
            this.millisLeft = millis;
            vibrator.vibrate(100);
            // Integer division shows whole seconds, e.g. 31600 ms as 31s.
            timeView.setText(millis / 1000 + "s");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_help:
                ActivityUtils.redirectActivity(mContext, EyeExerciseHelpActivity.class);
                break;
            case R.id.img_play:
                // 没开始
                if (notStarted) {
                    // First play: the pager is locked, hidden, emptied and set to null, so later
                    // code cannot reach it; the GIF view takes its place and the strip switches to
                    // started mode at step 0.
                    notStarted = false;
                    running = true;
                    this.pager.setCanTouch(false);
                    this.pager.setCurrentItem(0);
                    this.pager.setVisibility(View.INVISIBLE);
                    this.gifView.setVisibility(View.VISIBLE);
                    updateIndicator(0);
                    // 撤销掉页
                    pager.removeAllViews();
                    pager = null;
                    System.gc();
                    // Step 0 is loaded only while currentIndex is still 0; this method does not
                    // change currentIndex.
                    if (currentIndex == 0) {
                        showExercise(0);
                    }
                    playButton.setImageResource(R.drawable.ic_exercise_pause);
                    // A full 32 s countdown with 1 s ticks, whose onFinish moves on to the next
                    // step.
                    timer = new ExerciseTimer(totalDuration, 1000);
                    timer.start();
                } else {
                    // 正在执行
                    if (running) {
                        // Later presses toggle: while running, the press pauses and keeps the time
                        // left.
                        pauseExercise();
                    } else {
                        // Resuming restarts the GIF and builds a new timer from remainingTime,
                        // because a cancelled CountDownTimer would restart from its full original
                        // duration.
                        if (gifDrawable != null && !gifDrawable.isPlaying()) {
                            gifDrawable.start();
                        }
                        playButton.setImageResource(R.drawable.ic_exercise_pause);
                        timer = new ExerciseTimer(remainingTime, 1000);
                        timer.start();
                        running = true;
                    }
                }
                break;
        }
    }

    /**
     * Pauses the animation, saves the last tick's remaining time and drops the timer; with no
     * timer it only switches the icon and clears running.
     */
    private void pauseExercise() {
        if (timer != null) {
            // 停止动画
            if (gifDrawable != null && gifDrawable.isPlaying()) {
                gifDrawable.pause();
            }
            remainingTime = timer.getMillisLeft();
            timer.cancel();
            timer = null;
        }
        playButton.setImageResource(R.drawable.ic_exercise_play);
        running = false;
    }

    // 停止播放
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen pauses a live countdown so it stops ticking and vibrating in the
        // background.
        if (timer != null) {
            pauseExercise();
        }
    }
}
