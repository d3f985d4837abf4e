/*
 * Runs a one-minute paced-breathing exercise. The start button launches a TimeCount that ticks
 * every 100 ms. Each tick lowers the shared progress circle and finds which phase of a 15 s
 * breathing cycle the elapsed time falls in. When the phase changes, the tick posts one message to
 * this class's handler, which swaps the picture, caption and sound cue. When the count ends, the
 * base finishExercise plays the end sound and closes the screen; hasMusic must be set before
 * super.onCreate, and the layout can be added only after it.
 */
package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.view.CircleProgress;
import com.lorbevo.healtheye.recipe.model.TimeCount;

public class BreathActivity extends ExerciseBaseFragmentActivity {

    private static final int SECOND_MS = 1 * 1000;
    private static final int TICK_MS = 100;

    CircleProgress breathCircle;
    TextView textView;
    ImageView imageView;

    private static final int MODE_IN = 0;
    private static final int MODE_OUT = 1;

    /**
     * Inhale and exhale last 5000 ms and hold and relax 2500 ms, giving a 15000 ms cycle and four
     * cycles per minute.
     */
    private static final int HOLD_LONG_MS = 5 * SECOND_MS;
    private static final int HOLD_SHORT_MS = (SECOND_MS * 5) / 2;

    private static final int MINUTE_SECONDS = 60;

    // 0 吸气, 1 屏住呼吸, 2 呼气, 3 放松: the phase whose cue was sent last
    private int breathPhase = -1;

    /**
     * Hides the base class's handler of the same name, so finishExercise still posts to the base
     * one. Here what 0 carries playType for hold or relax, and what 1 carries playWorkType for
     * inhale or exhale.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int playType = msg.getData().getInt("playType");
                    switch (playType) {
                        case MODE_IN:
                            imageView.setImageResource(R.drawable.ic_breath2);
                            textView.setText(R.string.breath_hold);
                            playSound(soundIds.get(R.raw.breath_long_in));
                            break;
                        case MODE_OUT:
                            imageView.setImageResource(R.drawable.ic_breath3);
                            textView.setText(R.string.breath_free);
                            playSound(soundIds.get(R.raw.breath_long_ex));
                            break;
                    }
                    break;
                case 1:
                    int playWorkType = msg.getData().getInt("playWorkType");
                    switch (playWorkType) {
                        case MODE_IN:
                            imageView.setImageResource(R.drawable.breathing);
                            textView.setText(R.string.breath_in);
                            playSound(soundIds.get(R.raw.breath_in));
                            break;
                        case MODE_OUT:
                            imageView.setImageResource(R.drawable.ic_breath3);
                            textView.setText(R.string.breath_ex);
                            playSound(soundIds.get(R.raw.breath_ex));
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasMusic = true;
        super.onCreate(savedInstanceState);

        // Must come after super.onCreate, since addExerciseLayout does nothing until the base has
        // bound its root layout.
        addExerciseLayout(R.layout.recipe_activity_breath);
        setTitleText("腹式呼吸");

        timeCount = new TimeCount(MINUTE_SECONDS * SECOND_MS, TICK_MS) {
            @Override
            public void onFinish() {
                finishExercise();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Counts down from 100 as the remaining share of the minute: 45000 ms left means
                // 15000 ms elapsed, so 100 − 25 = 75.
                int progress = 100 - (int) (((MINUTE_SECONDS * SECOND_MS) - millisUntilFinished) * 100 / (MINUTE_SECONDS * SECOND_MS));
                if (progress > 100) {
                    return;
                }
                circleProgress.setProgress(progress);

                // One breath every 15 s: 吸气 and 呼气 last HOLD_LONG_MS, 屏住呼吸 and 放松
                // HOLD_SHORT_MS. Each phase's cue is sent to the handler as it begins.
                long inCycle = ((MINUTE_SECONDS * SECOND_MS) - millisUntilFinished) % (2 * (HOLD_LONG_MS + HOLD_SHORT_MS));
                // Example: 16000 ms elapsed gives inCycle 1000 and phase 0; 6000, 11000 and 13000
                // ms elapsed give phases 1, 2 and 3.
                int phase = inCycle < HOLD_LONG_MS ? 0 : inCycle < HOLD_LONG_MS + HOLD_SHORT_MS ? 1
                        : inCycle < 2 * HOLD_LONG_MS + HOLD_SHORT_MS ? 2 : 3;
                if (phase != breathPhase && handler != null) {
                    breathPhase = phase;
                    // Even phases go to what 1 under playWorkType and odd ones to what 0 under
                    // playType; phases 0 and 1 send MODE_IN, and phases 2 and 3 send MODE_OUT.
                    Message msg = handler.obtainMessage(phase % 2 == 0 ? 1 : 0);
                    msg.getData().putInt(phase % 2 == 0 ? "playWorkType" : "playType", phase < 2 ? MODE_IN : MODE_OUT);
                    handler.sendMessage(msg);
                }
            }
        };

        initSounds();
        bindViews();
    }

    @Override
    public void initSounds() {
        // The base onCreate already calls this override; super.initSounds must run first because
        // it creates soundPool and soundIds, which the loads below fill.
        super.initSounds();
        soundIds.put(R.raw.breath_start, soundPool.load(context, R.raw.breath_start, 1));
        soundIds.put(R.raw.breath_long_in, soundPool.load(context, R.raw.breath_long_in, 1));
        soundIds.put(R.raw.breath_long_ex, soundPool.load(context, R.raw.breath_long_ex, 1));
        soundIds.put(R.raw.breath_in, soundPool.load(context, R.raw.breath_in, 1));
        soundIds.put(R.raw.breath_ex, soundPool.load(context, R.raw.breath_ex, 1));
    }

    /**
     * Must follow addExerciseLayout, which adds the image, caption and start button looked up
     * here.
     */
    private void bindViews() {
        showInfo(getString(R.string.breath_info));
        imageView = (ImageView) findViewById(R.id.img_breath);
        textView = (TextView) findViewById(R.id.tv_breath);

        View startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setVisibility(View.INVISIBLE);
                timeCount.start();
            }
        });
    }

    @Override
    protected void onStop() {
        // super.onStop first cancels the timer; then queued cues are dropped and the handler is
        // nulled, so the tick's null check posts nothing more.
        super.onStop();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
