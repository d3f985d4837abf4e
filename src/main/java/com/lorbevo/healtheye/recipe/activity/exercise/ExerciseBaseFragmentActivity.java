/*
 * Shared base for timed exercise screens. onCreate lays out the common frame, creates the looping
 * background player when hasMusic is set, builds the sound pool through the overridable
 * initSounds, and binds the progress circle, mute box and info button. Subclasses then insert
 * their own layout with addExerciseLayout, play cues with playSound and call finishExercise when
 * their timer ends; that method plays an end sound and posts a delayed message whose handler calls
 * finish. onStop cancels timeCount, pauses music, frees sounds and the GIF, clears the fragment
 * list and finishes unless keepOpen is set, and onDestroy releases the rest.
 */
package com.lorbevo.healtheye.recipe.activity.exercise;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.view.CircleProgress;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;
import com.lorbevo.healtheye.recipe.activity.ItemBaseActivity;
import com.lorbevo.healtheye.recipe.model.TimeCount;
import com.lorbevo.healtheye.recipe.view.InfoDialog;

import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class ExerciseBaseFragmentActivity extends ItemBaseActivity {

    public List<Fragment> fragments;

    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;
    public CircleProgress circleProgress;

    public GifDrawable gifDrawable;

    public SoundPool soundPool;
    public HashMap<Integer, Integer> soundIds;
    public MediaPlayer mediaPlayer;

    public int playedCount;

    public boolean muted = false;

    public boolean hasMusic = false;
    public boolean keepOpen = false;
    /** Set by subclasses before super.onCreate. */
    public boolean fullScreen, keepScreenOn;

    public TimeCount timeCount;

    private RelativeLayout rootLayout;

    private View infoView;
    InfoDialog.Builder infoDialog;

    CheckBox voiceCheckBox;

    /**
     * Any message finishes the activity; finishExercise posts one after a delay, and onDestroy
     * drops any still pending.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (isRecipe) {
            addLayoutView(R.layout.exercise_base);
        } else {
            addContentLayout(R.layout.exercise_base);
        }
        if (hasMusic) {
            initMusic();
        }
        // This runs the subclass override of initSounds, so an override executes before the rest of
        // the subclass onCreate and may use only what is ready by then.
        initSounds();
        bindViews();
    }

    public void showInfo(String infoContent) {
        infoDialog = new InfoDialog.Builder(context);
        infoDialog.setContent(infoContent);

        infoView.setVisibility(View.VISIBLE);
    }

    public void finishExercise() {
        if (circleProgress != null) {
            circleProgress.setProgress(100);
        }
        if (isRecipe) {
            if ((amount - 1) == position) {
                playSound(soundIds.get(R.raw.single_end));
            } else {
                playSound(soundIds.get(R.raw.recipe_end));
            }
            // Waits 1.5 s inside a recipe and 1 s on its own before finishing; the recipe moves on.
            setResult(RESULT_FINISH);
            handler.sendEmptyMessageDelayed(0, 1500);
        } else {
            playSound(soundIds.get(R.raw.single_end));
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever a launched activity returns, this replies RESULT_OK with the position extra it
        // was started with (−1 if absent) and then finishes.
        Intent intent = new Intent();
        intent.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Creates a pool of up to 10 simultaneous streams on the music stream. Overrides call super
     * first and then load their own cues into soundIds.
     */
    public void initSounds() {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap<Integer, Integer>();
        loadSounds();
    }

    /**
     * Keys are raw resource ids and values are the sample ids returned by SoundPool.load;
     * finishExercise looks up single_end and recipe_end here.
     */
    public void loadSounds() {
        soundIds.put(R.raw.single_end, soundPool.load(context, R.raw.single_end, 1));
        soundIds.put(R.raw.recipe_end, soundPool.load(context, R.raw.recipe_end, 1));
    }

    /**
     * Despite its name, resourceId must be a sample id taken from soundIds, not a raw resource. It
     * plays at full volume on both channels with priority 1, no loop and normal rate, and nothing
     * plays while muted or after releaseSound has nulled the pool.
     */
    public void playSound(int resourceId) {
        boolean isAvailable = soundPool != null;
        isAvailable = isAvailable & !soundIds.isEmpty();
        isAvailable = isAvailable & !muted;
        if (isAvailable) {
            soundPool.play(resourceId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Called from both onStop and onDestroy; the null check makes the second call a no-op.
     */
    public void releaseSound() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;

            soundIds.clear();
            soundIds = null;
        }
    }

    /**
     * Creates the player but does not start it; onResume starts it through resumeMusic. These
     * synchronized methods share the activity's monitor with a subclass's synchronized voice
     * playback.
     */
    public synchronized void initMusic() {
        if (hasMusic) {
            mediaPlayer = MediaPlayer.create(appContext, R.raw.bg);
            mediaPlayer.setVolume(0.5f, 0.5f);
            mediaPlayer.setLooping(true);
        }
    }

    public synchronized void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized void resumeMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public synchronized void releaseMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseMusic();
        releaseSound();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling and nulling the timer stops a subclass's ticks and onFinish once the screen
        // is stopped; without keepOpen the activity then finishes, so a stopped exercise is not
        // resumed.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }

        pauseMusic();
        releaseSound();

        if (gifDrawable != null) {
            if (gifDrawable.isPlaying()) {
                gifDrawable.stop();
            }
            gifDrawable.recycle();
            gifDrawable = null;
        }

        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }

        if (!keepOpen) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps the screen on while shown, and starts or restarts the background player only when
        // hasMusic is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (hasMusic) {
            resumeMusic();
        }
    }

    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_exercise);
        voiceCheckBox = (CheckBox) findViewById(R.id.cb_voicce);

        circleProgress = (CircleProgress) findViewById(R.id.cp_time);
        voiceCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // muted is the inverse of the box, so unchecked means muted; playSound reads it on
                // every call.
                muted = !((CheckBox) v).isChecked();
            }
        });

        infoView = findViewById(R.id.tv_exercise_question);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on showInfo having run first, since showInfo builds infoDialog and makes
                // this button visible.
                v.setVisibility(View.INVISIBLE);
                infoDialog.show();
            }
        });
    }

    /**
     * Add a layout to exercise root layout.
     *
     * @param layoutId Exercise layout id.
     */
    public void addExerciseLayout(int layoutId) {
        // Does nothing until the base bindViews has set rootLayout; the inflated view fills the
        // frame below the toolbar.
        if (rootLayout != null) {
            View contentView = getLayoutInflater().inflate(layoutId, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.include_toolbar);
            rootLayout.addView(contentView, params);
        }
    }

    public void addExerciseView(View exerciseView) {
        if (rootLayout != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Unlike addExerciseLayout, the view is only centred in the frame, with no rule
            // placing it below the toolbar.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootLayout.addView(exerciseView, params);
        }
    }

    public void showQuestionLayout() {
        // Hides scheduleLayout, the info button, ll1 and ll_btn and shows ll2; each view is
        // null-checked, so layouts lacking an id are tolerated.
        if (scheduleLayout != null) {
            scheduleLayout.setVisibility(View.GONE);
        }
        if (infoView != null) {
            infoView.setVisibility(View.GONE);
        }
        if (findViewById(R.id.ll1) != null) {
            findViewById(R.id.ll1).setVisibility(View.GONE);
        }
        if (findViewById(R.id.ll2) != null) {
            findViewById(R.id.ll2).setVisibility(View.VISIBLE);
        }
        if (findViewById(R.id.ll_btn) != null) {
            findViewById(R.id.ll_btn).setVisibility(View.GONE);
        }
    }
}
