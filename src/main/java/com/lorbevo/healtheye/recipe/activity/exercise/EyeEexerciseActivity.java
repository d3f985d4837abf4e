/*
 * Guides a five-step eye exercise, with each step running for 39 s. Before the start, a pager of
 * icon pages lets steps be previewed, and the title, text and indicator strip follow the selected
 * page. The first press of the play button discards the pager, shows step 0's GIF and starts an
 * ExerciseCountDown. Each one-second tick vibrates and advances the progress circle, and each
 * step's onFinish shows the next step, starts a fresh countdown and plays its voice guide; after
 * the fifth step, the play button is hidden. Later presses toggle pause and resume, carrying the
 * time left in remainingMs.
 */
package com.lorbevo.healtheye.recipe.activity.exercise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.healtheye.base.view.widget.NoScrollViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class EyeEexerciseActivity extends ExerciseBaseFragmentActivity implements View.OnClickListener {

    TextView titleText;
    TextView infoText;
    ImageView playButton;

    private View[] indicators;

    GifImageView gifImageView;

    private NoScrollViewPager pager;

    int currentIndex;

    private static final int ONE_SECOND_MS = 1 * 1000;
    /**
     * 39 s per step, so the five steps take 195 s; remainingMs starts at the same 39000 ms.
     */
    private final long durationSeconds = 39;

    ExerciseCountDown countDown;
    /**
     * Time left in the current step, saved by pauseExercise from the last tick and used by
     * resumeExercise to build the next countdown.
     */
    private long remainingMs = 39 * ONE_SECOND_MS;

    private Vibrator vibrator;

    private TimeoutHandler timeoutHandler  = new TimeoutHandler(this);
    private int progress;

    int[] titleIds = new int[]{
            R.string.eye_exercise_title_1,
            R.string.eye_exercise_title_2,
            R.string.eye_exercise_title_3,
            R.string.eye_exercise_title_4,
            R.string.eye_exercise_title_5,
    };
    int[] infoIds = new int[]{
            R.string.eye_exercise_info_1,
            R.string.eye_exercise_info_2,
            R.string.eye_exercise_info_3,
            R.string.eye_exercise_info_4,
            R.string.eye_exercise_info_5,
    };

    int[][] gifIds = new int[][]{
            {
                    R.drawable.gif_eye_exercise_1_1, R.drawable.gif_eye_exercise_1_2
            }, {
            R.drawable.gif_eye_exercise_2_1, R.drawable.gif_eye_exercise_2_2
    }, {
            R.drawable.gif_eye_exercise_3_1, R.drawable.gif_eye_exercise_3_2
    }, {
            R.drawable.gif_eye_exercise_4_1, R.drawable.gif_eye_exercise_4_2
    }, {
            R.drawable.gif_eye_exercise_5_1, R.drawable.gif_eye_exercise_5_2
    },
    };

    private int[] iconIds = new int[]{
            R.drawable.ic_eye_exercise_1,
            R.drawable.ic_eye_exercise_2,
            R.drawable.ic_eye_exercise_3,
            R.drawable.ic_eye_exercise_4,
            R.drawable.ic_eye_exercise_5,
    };

    private int[] voiceIds = new int[]{
            R.raw.eye_exercise_1,
            R.raw.eye_exercise_2,
            R.raw.eye_exercise_3,
            R.raw.eye_exercise_4,
            R.raw.eye_exercise_5,
    };

    /**
     * notStarted stays true until the first play press; running then tells each later press
     * whether to pause or resume.
     */
    private boolean notStarted = true;
    private boolean running = false;

    static class TimeoutHandler extends Handler {

        /**
         * A weak reference, so a delayed message queued here does not keep the activity reachable.
         */
        private final WeakReference<EyeEexerciseActivity> activityRef;

        public TimeoutHandler(EyeEexerciseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            EyeEexerciseActivity activity = activityRef.get();
            if (activity == null) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addExerciseLayout(R.layout.recipe_activity_eye_exercise);
        setTitleText("眼保健操");

        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateIndicators(currentIndex);
    }

    @Override
    protected void onStop() {
        // super.onStop has already paused music, recycled gifDrawable and, unless keepOpen is set,
        // finished; this then saves the remaining time of a running step.
        super.onStop();

        if (countDown != null) {
            pauseExercise();
        }
        pauseMusic();
    }

    @Override
    protected void onDestroy() {
        // After the base releases music and sounds, this drops the GIF, any queued timeout
        // messages and the live countdown, so no tick or onFinish reaches a destroyed screen.
        super.onDestroy();

        releaseGif();

        timeoutHandler.removeCallbacksAndMessages(null);

        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    private void bindViews() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);

        // The GIF area takes half the display height with a 40 dp top margin; for example, it is
        // 960 px tall on a 1920 px display.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dm.heightPixels / 2);
        params.setMargins(0, (int) DimenUtils.dip2px(context, 40), 0, 0);
        rl.setLayoutParams(params);

        titleText = (TextView) findViewById(R.id.tv_exercise_title);
        infoText = (TextView) findViewById(R.id.tv_info);
        playButton = (ImageView) findViewById(R.id.img_play);

        // Five strip segments, one per step; updateIndicators indexes 0 to 4 and gives 0 and 4 the
        // rounded-end drawables.
        indicators = new View[]{
                findViewById(R.id.v1), findViewById(R.id.v2), findViewById(R.id.v3),
                findViewById(R.id.v4), findViewById(R.id.v5)
        };
        indicators[0].setPressed(true);
        titleText.setText(titleIds[0]);
        infoText.setText(infoIds[0]);

        gifImageView = (GifImageView) findViewById(R.id.gif1);

        pager = (NoScrollViewPager) findViewById(R.id.pager);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new GifPageFragment(0));
        fragments.add(new GifPageFragment(1));
        fragments.add(new GifPageFragment(2));
        fragments.add(new GifPageFragment(3));
        fragments.add(new GifPageFragment(4));

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // With five pages, keeping three on each side loads every page once the middle page is
        // shown.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(new NoScrollViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i < titleIds.length) {
                    titleText.setText(titleIds[i]);
                }
                if (i < infoIds.length) {
                    infoText.setText(infoIds[i]);
                }

                updateIndicators(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        ActivityUtils.setOnClickView(this, playButton);
    }

    /**
     * Update indicators.
     *
     * @param selectorIndex Selected index.
     */
    final void updateIndicators(int selectorIndex) {
        // Before the start, only the selected segment is highlighted. Afterwards, segments before
        // it get the pressed look, the selected one the selected look and later ones the plain
        // look; for example, index 2 gives pressed for 0 and 1, selected for 2 and plain for 3 and
        // 4.
        if (notStarted) {
            for (int i = 0; i < 5; i++) {
                if (i == selectorIndex) {
                    if (i == 0) {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_left_radius_selected);
                    } else if (i == 4) {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_right_radius_selected);
                    } else {
                        indicators[i].setBackgroundResource((R.drawable.selector_view_normal_selected));
                    }
                } else {
                    if (i == 0) {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_left_radius);
                    } else if (i == 4) {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_right_radius);
                    } else {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_normal);
                    }
                }
            }
        } else {
            for (int i = 0; i < 5; i++) {
                if (i == selectorIndex) {
                    if (i == 0) {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_left_radius_selected);
                    } else if (i == 4) {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_right_radius_selected);
                    } else {
                        indicators[i].setBackgroundResource((R.drawable.selector_view_normal_selected));
                    }
                } else if (i < selectorIndex) {
                    if (i == 0) {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_left_radius_pressed);
                    } else if (i == 4) {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_right_radius_pressed);
                    } else {
                        indicators[i].setBackgroundResource((R.drawable.selector_view_normal_pressed));
                    }
                } else {
                    if (i == 0) {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_left_radius);
                    } else if (i == 4) {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_right_radius);
                    } else {
                        indicators[i].setBackgroundResource(R.drawable.selector_view_normal);
                    }
                }
            }
        }
    }

    /**
     * Sets the texts and strip for the step and recycles the previous drawable only if it is still
     * playing. It then loads the step's first GIF, attaches a GifLoopListener for that step and
     * calls reset on the new drawable.
     */
    private void showPage(final int lastIndex) {
        titleText.setText(titleIds[lastIndex]);
        infoText.setText(infoIds[lastIndex]);

        updateIndicators(lastIndex);

        if (gifDrawable != null && gifDrawable.isPlaying()) {
            gifDrawable.stop();
            gifDrawable.recycle();
            gifDrawable = null;
        }

        gifImageView.setImageResource(gifIds[lastIndex][0]);

        // The cast relies on GifImageView producing a GifDrawable for a GIF resource; pause,
        // resume and release later act on this instance.
        gifDrawable = (GifDrawable) gifImageView.getDrawable();
        gifDrawable.addAnimationListener(new GifLoopListener(this, lastIndex));

        gifDrawable.reset();
    }

    private void releaseGif() {
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
        gifDrawable = null;
        gifImageView = null;
    }

    @SuppressLint("ValidFragment")
    public static class GifPageFragment extends Fragment {

        private int pageIndex;

        /**
         * Used when a page is re-created after a restore: pageIndex is read from the arguments.
         */
        public GifPageFragment() {
        }

        public GifPageFragment(int pageIndex) {
            this.pageIndex = pageIndex;
            Bundle arguments = new Bundle();
            arguments.putInt("index", pageIndex);
            setArguments(arguments);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Read from the arguments rather than the field, so both constructors yield the same
            // page; the cast requires the host to be an EyeEexerciseActivity.
            pageIndex = getArguments().getInt("index");
            View theView = inflater.inflate(R.layout.recipe_fragment_eye_exercise_gif, container, false);
            ImageView img1 = (ImageView) theView.findViewById(R.id.img1);

            // An OutOfMemoryError while decoding the icon is printed and leaves the page without
            // an image.
            try {
                img1.setImageResource(((EyeEexerciseActivity) getActivity()).iconIds[pageIndex]);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            return theView;
        }
    }

    /**
     * Called by the first play press right after the countdown starts; CountDownTimer delivers
     * ticks through the main looper after that click returns, so vibrator is set before onTick
     * uses it.
     */
    private void prepareFeedback() {
        playVoice();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_play:
                // On the first press, the pager is hidden, emptied and nulled, so nothing after
                // this may touch pager; step 0 then runs in the GIF view with its countdown and
                // voice.
                if (notStarted) {
                    notStarted = false;
                    pager.setCanTouch(false);
                    pager.setCurrentItem(0);
                    pager.setVisibility(View.INVISIBLE);
                    gifImageView.setVisibility(View.VISIBLE);

                    updateIndicators(0);

                    pager.removeAllViews();
                    pager = null;

                    currentIndex = 0;
                    showPage(currentIndex);

                    playButton.setImageResource(R.drawable.ic_exercise_pause);
                    countDown = new ExerciseCountDown(durationSeconds * ONE_SECOND_MS, ONE_SECOND_MS);
                    countDown.start();
                    running = true;

                    prepareFeedback();
                } else if (running) {
                    // hasMusic is never set here, so mediaPlayer holds the voice guide, and these
                    // shared music calls pause or resume that guide.
                    pauseMusic();
                    pauseExercise();
                } else {
                    resumeMusic();
                    resumeExercise();
                }
                break;
        }
    }

    /**
     * Plays the voice guide of the current step, muted if sound is off.
     */
    final synchronized void playVoice() {
        // Stops a playing guide, then creates one for currentIndex. muted is read only here, so
        // toggling the box mid-step keeps the current volume, and a muted guide still plays at
        // zero volume; resumeMusic starts it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        mediaPlayer = MediaPlayer.create(context, voiceIds[currentIndex]);
        if (muted) {
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(0.5f, 0.5f);
        }

        resumeMusic();
    }

    /**
     * Builds a fresh countdown from remainingMs, because pauseExercise cancelled and dropped the
     * previous one.
     */
    private void resumeExercise() {
        if (gifDrawable != null && !gifDrawable.isPlaying()) {
            gifDrawable.start();
        }
        playButton.setImageResource(R.drawable.ic_exercise_pause);
        countDown = new ExerciseCountDown(remainingMs, ONE_SECOND_MS);
        countDown.start();
        running = true;
    }

    private void pauseExercise() {
        // Only a live countdown has time to save; the music pause, play icon and running flag are
        // updated either way.
        if (countDown != null) {
            if (gifDrawable != null && gifDrawable.isPlaying()) {
                gifDrawable.pause();
            }

            // millisLeft holds the last tick's value, so a step paused 0.6 s after the tick
            // reporting 30000 ms resumes with 30000 ms.
            remainingMs = countDown.getMillisLeft();
            countDown.cancel();
            countDown = null;
        }

        pauseMusic();

        playButton.setImageResource(R.drawable.ic_exercise_play);
        running = false;
    }

    class ExerciseCountDown extends CountDownTimer {

        public long getMillisLeft() {
            return millisLeft;
        }

        public long millisLeft;

        public ExerciseCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Steps 0 to 3 move to the next step with a full 39 s countdown and its voice; after
            // step 4 no countdown starts, and hiding the play button ends pause and resume.
            if (currentIndex < 4) {
                currentIndex++;
                showPage(currentIndex);
                countDown = new ExerciseCountDown(durationSeconds * ONE_SECOND_MS, ONE_SECOND_MS);
                countDown.start();
                playVoice();
            } else {
                playButton.setVisibility(View.INVISIBLE);
            }

            timeoutHandler.sendEmptyMessageDelayed(0, ONE_SECOND_MS);

            // Every step end, including the last, gives a one-second vibration, compared with 100
            // ms on each tick.
            vibrator.vibrate(1 * ONE_SECOND_MS);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            millisLeft = millisUntilFinished;

            vibrator.vibrate(100);

            // Each of the five steps fills a fifth of the overall progress.
            progress = currentIndex * 20 + (100 - (int) (millisUntilFinished / ONE_SECOND_MS * 100 / durationSeconds)) / 5;
            // Example: step 1 with 19500 ms left gives 19 whole seconds; 1900/39 = 48 and (100 −
            // 48)/5 = 10, so progress is 20 + 10 = 30. The guard keeps values above 100 off the
            // circle.
            if (progress <= 100) {
                circleProgress.setProgress(progress);
            }
        }
    }
}
