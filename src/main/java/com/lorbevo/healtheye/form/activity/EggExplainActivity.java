/*
 * Shows five owl states, each image taken from a typed-array resource chosen by the stored
 * owl_style preference. onCreate sets the title and layout, and initViews binds the images and
 * calls applyOwlStyle. While registered with DataChangeNotifier, from onResume until onStop, a
 * user change reapplies the style, and score and date changes are ignored.
 */
package com.lorbevo.healtheye.form.activity;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ImageView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.listener.DataChangeListener;
import com.lorbevo.healtheye.base.listener.DataChangeNotifier;
import com.lorbevo.healtheye.base.model.OwlStatus;

/**
 * 获得健康蛋说明界面
 */
public class EggExplainActivity extends CriBaseActivity implements DataChangeListener {

    /**
     * Filled by applyOwlStyle, one per OwlStatus used as an array index.
     */
    ImageView blinkImage, flapImage, smileImage, tiredImage, dizzyImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("获得健康蛋");
        addContentView(R.layout.activity_egg_explain);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataChangeNotifier.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataChangeNotifier.getInstance().removeListener(this);
    }

    private void initViews() {
        blinkImage = (ImageView) findViewById(R.id.iv_owl_blink);
        flapImage = (ImageView) findViewById(R.id.iv_owl_flap);
        smileImage = (ImageView) findViewById(R.id.iv_owl_smile);
        tiredImage = (ImageView) findViewById(R.id.iv_owl_tired);
        dizzyImage = (ImageView) findViewById(R.id.iv_owl_dizzy);

        applyOwlStyle();
    }


    private void applyOwlStyle() {
        // Style 1, also the default when the preference is absent, picks the red array, and style
        // 2 picks the blue one.
        int style = AppPreferences.getInstance(this).getInt("owl_style", 1);

        int arrayId = 0;
        Resources resources = getResources();
        if (style == 1) {
            arrayId = R.array.owl_status_static_red;
        } else if (style == 2) {
            arrayId = R.array.owl_status_static_blue;
        }

        TypedArray typedArray = resources.obtainTypedArray(arrayId);
        // Each OwlStatus value is an index into the array; an index with no resource falls back to
        // ic_launcher.
        blinkImage.setImageResource(typedArray.getResourceId(OwlStatus.BLINK.value, R.drawable.ic_launcher));
        flapImage.setImageResource(typedArray.getResourceId(OwlStatus.FLAP.value, R.drawable.ic_launcher));
        smileImage.setImageResource(typedArray.getResourceId(OwlStatus.SMILE.value, R.drawable.ic_launcher));
        tiredImage.setImageResource(typedArray.getResourceId(OwlStatus.TIRED.value, R.drawable.ic_launcher));
        dizzyImage.setImageResource(typedArray.getResourceId(OwlStatus.DIZZY.value, R.drawable.ic_launcher));

        // Recycled after all five reads; the TypedArray can't be used after this.
        typedArray.recycle();
    }

    @Override
    public void onScoreChanged() {

    }

    @Override
    public void onDateChagned() {

    }

    @Override
    public void onUserChaged() {
        applyOwlStyle();
    }
}
