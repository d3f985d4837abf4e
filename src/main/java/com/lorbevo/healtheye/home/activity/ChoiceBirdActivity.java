/*
 * Lets the user pick between a blue and a red owl, stored in AppPreferences as owl_style 2 or 1.
 * setupView reads the saved style to preselect the matching owl and icons, and it hides the back
 * button while the first-run guide flag is still true. A handler loops the two frame animations,
 * alternating running and stopped phases, until onStop or a leaving click stops them and clears
 * the drawables. Confirming saves the style and logs an analytics event, then either continues to
 * MainActivity on first run or simply finishes.
 */
package com.lorbevo.healtheye.home.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ChoiceBirdActivity extends CriBaseActivity implements View.OnClickListener {
    /**
     * True means the blue owl is chosen and is saved as owl_style 2; false means the red owl,
     * saved as owl_style 1.
     */
    public boolean ismale = false;
    private ImageView imgMale, imgFemale;
    private View btnchoice, imgback;
    private ImageView img_redowl, img_buleowl;
    AnimationDrawable animationDrawable1, animationDrawable2;
    public static String KEY_HIDE_BACK = "key_hide_back";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_choice_bird);
        hideTitleBar();
        setupView();
    }

    private void setupView() {
        imgMale = (ImageView) findViewById(R.id.img_male);
        imgFemale = (ImageView) findViewById(R.id.img_female);
        btnchoice = findViewById(R.id.btn_choice);
        imgback = findViewById(R.id.img_back);
        AppPreferences appPreferences = AppPreferences.getInstance(mContext);
        // is_guide_owl_selector defaults to true, so on first run the back button is invisible but
        // still takes up its space; btn_choice later clears the flag.
        if (appPreferences.getBoolean("is_guide_owl_selector", true)) {
            imgback.setVisibility(View.INVISIBLE);
        } else {
            imgback.setVisibility(View.VISIBLE);
        }
        img_buleowl = (ImageView) findViewById(R.id.img_owl_blue);
        img_redowl = (ImageView) findViewById(R.id.img_owl_red);
        // Any saved owl_style other than 1 is treated as the blue owl; with nothing saved, the
        // default of 1 picks red and leaves ismale false.
        if(appPreferences.getInt("owl_style",1)==1) {
            img_buleowl.setVisibility(View.GONE);
            img_redowl.setVisibility(View.VISIBLE);
            imgMale.setImageResource(R.drawable.ic_male);
            imgFemale.setImageResource(R.drawable.ic_female_s);
        }else {
            ismale = true;
            img_buleowl.setVisibility(View.VISIBLE);
            img_redowl.setVisibility(View.GONE);
            imgMale.setImageResource(R.drawable.ic_male_s);
            imgFemale.setImageResource(R.drawable.ic_female);
        }
        // Both casts assume the owl image views hold AnimationDrawable sources; the first handler
        // tick runs 500 ms later and starts both animations, since neither is running yet.
        animationDrawable1 = (AnimationDrawable) img_buleowl.getDrawable();
        animationDrawable2 = (AnimationDrawable) img_redowl.getDrawable();
        mAnimHandler.sendEmptyMessageDelayed(0, 500);
        ActivityUtils.setOnClickView(this, imgMale, imgFemale, btnchoice, imgback);
    }

    /**
     * Alternates on message 0: if both animations are running, it stops them, rewinds to frame 0
     * and waits 2000 ms; otherwise it starts both and waits 1600 ms. For example, ticks at 500,
     * 2100 and 4100 ms start, stop and restart the animations. Nulling the drawables ends the
     * loop, because the next tick does nothing and posts no further message.
     */
    Handler mAnimHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (animationDrawable1 != null && animationDrawable2 != null) {
                if (animationDrawable1.isRunning() && animationDrawable2.isRunning()) {
                    animationDrawable1.stop();
                    animationDrawable1.selectDrawable(0);
                    animationDrawable2.stop();
                    animationDrawable2.selectDrawable(0);
                    mAnimHandler.sendEmptyMessageDelayed(0, 2000);
                } else {
                    animationDrawable1.start();
                    animationDrawable2.start();
                    mAnimHandler.sendEmptyMessageDelayed(0, 1600);
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping rewinds both animations, nulls them and removes pending ticks. Because
        // setupView runs only from onCreate, the animations are not restarted if the activity
        // returns to the foreground.
        if (animationDrawable1 != null && animationDrawable2 != null) {
            animationDrawable1.stop();
            animationDrawable1.selectDrawable(0);
            animationDrawable2.stop();
            animationDrawable2.selectDrawable(0);
            animationDrawable1 = null;
            animationDrawable2 = null;
            mAnimHandler.removeMessages(0);
        }
    }

    @Override
    public void onClick(View v) {
        AppPreferences appPreferences = AppPreferences.getInstance(mContext);
        switch (v.getId()) {
            case R.id.img_back:
                if (animationDrawable1 != null && animationDrawable2 != null) {
                    animationDrawable1.stop();
                    animationDrawable1.selectDrawable(0);
                    animationDrawable2.stop();
                    animationDrawable2.selectDrawable(0);
                    animationDrawable1 = null;
                    animationDrawable2 = null;
                    mAnimHandler.removeMessages(0);
                }
                finish();
                break;
            // Tapping the male or female icon only changes the preview and ismale; nothing is
            // saved until btn_choice is pressed.
            case R.id.img_male:
                ismale = true;
                img_buleowl.setVisibility(View.VISIBLE);
                img_redowl.setVisibility(View.GONE);
                imgMale.setImageResource(R.drawable.ic_male_s);
                imgFemale.setImageResource(R.drawable.ic_female);
                break;
            case R.id.img_female:
                ismale = false;
                img_buleowl.setVisibility(View.GONE);
                img_redowl.setVisibility(View.VISIBLE);
                imgMale.setImageResource(R.drawable.ic_male);
                imgFemale.setImageResource(R.drawable.ic_female_s);
                break;
            case R.id.btn_choice:
                if (animationDrawable1 != null && animationDrawable2 != null) {
                    animationDrawable1.stop();
                    animationDrawable1.selectDrawable(0);
                    animationDrawable2.stop();
                    animationDrawable2.selectDrawable(0);
                    animationDrawable1 = null;
                    animationDrawable2 = null;
                    mAnimHandler.removeMessages(0);
                }

                // Blue is stored as 2 and red as 1, which matches the check that setupView reads
                // back.
                if (ismale) {
                    MobclickAgent.onEvent(mContext, "btn_welcome_bluebird");
                    appPreferences.save("owl_style",2);
                } else {
                    MobclickAgent.onEvent(mContext, "btn_welcome_redbird");
                    appPreferences.save("owl_style",1);
                }
                // On first run the guide flag is cleared and MainActivity replaces this screen; on
                // later visits the activity just finishes and returns to the caller.
                if (appPreferences.getBoolean("is_guide_owl_selector", true)) {
                    appPreferences.save("is_guide_owl_selector", false);
                    ActivityUtils.redirectActivityAndFinish(mContext, MainActivity.class);
                } else {
                    finish();
                }
                break;
        }
    }
}
