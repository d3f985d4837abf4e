/*
 * Shows the end screen of the colour-block game. It reads the level reached from the launching
 * intent, turns it into a rank message, and lets the player either restart the game or share a
 * snapshot of the result. Sharing renders the result layout into a bitmap once, caches it for
 * later taps and recycles it when the activity is destroyed. Share results coming back through
 * onActivityResult are passed on to the Umeng share SDK.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.utils.ImageUtils;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class PixeisGameResultActivity extends CriBaseActivity implements View.OnClickListener {

    /**
     * Counts levels actually passed. The game sends the level it was on when play ended, so one is
     * subtracted. It stays 0 when no extras arrive and becomes -1 if the extras lack the level
     * key.
     */
    private int currentLevel;
    /**
     * Share image built on first use, reused on later share taps, and recycled in onDestroy.
     */
    private Bitmap shareBitmap;
    private String resultMessage;
    private LinearLayout resultLayout;
    private UMShareListener shareListener = new PixelGameShareListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_pixels_game_result);
        if (getIntent() != null && getIntent().getExtras() != null) {
            currentLevel = getIntent().getExtras().getInt(PixelsGameActivity.LEVEL) - 1;
        }
        setTitle("色块挑战");
        initViews();

    }

    public void initViews() {
        TextView messageText = (TextView) findViewById(R.id.tv_game_end);
        // For example, a game that ended on level 7 shows LV6 followed by the level-6 message.
        messageText.setText("LV" + currentLevel + "！" + getResultMessage(currentLevel));

        View finishBtn = findViewById(R.id.tv_game_stop);
        View restartBtn = findViewById(R.id.tv_game_restart);
        resultLayout = (LinearLayout) findViewById(R.id.ll_game_result);
        ImageView img = (ImageView) findViewById(R.id.img1);
        OwlUtils.setBlinkHomeImage(mContext, img);
        ActivityUtils.setOnClickView(this, new View[] { restartBtn, finishBtn });
    }

    /**
     * Maps levels to fixed bands: 0, 1, 2–5, 6–15, 16–30, 31–40, 41–49, and 50 or more. A level of
     * -1 lands in the 2–5 band because only the exact 0 and 1 checks come before it. The chosen
     * text is also kept in resultMessage.
     */
    public String getResultMessage(int level) {
        if (level == 0)
            resultMessage = "击败了全国0%的人！乖，宝宝不哭，小蜜给你摸摸头...";
        else if (level == 1)
            resultMessage = "击败了全国2%的人！达到了小宝宝的辨色水平！";
        else if (level <= 5)
            resultMessage = "击败了全国10%的人！达到了幼儿园的辨色水平！";
        else if (level <= 15)
            resultMessage = "击败了全国20%的人！达到了小学5年级的辨色水平！";
        else if (level <= 30)
            resultMessage = "击败了全国50%的人！达到了美术初学者的辨色水平！";
        else if (level <= 40)
            resultMessage = "击败了全国80%的人！达到了美术学院辨色水平！";
        else if (level <= 49)
            resultMessage = "击败了全国90%的人！达到了大师达芬奇辨色水平！";
        else
            resultMessage = "击败了全国99%的人！请问您是神吗？小蜜有个愿望...";
        return resultMessage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_game_restart:
                MobclickAgent.onEvent(getContext(), "btn_test_color_restart");
                // Opens a fresh game activity and closes this one, so play starts again from the
                // game's initial level of 1.
                ActivityUtils.redirectActivityAndFinish(mContext, PixelsGameActivity.class);
                break;
            case R.id.tv_game_stop:
                SHARE_MEDIA[] platforms = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ };
                // The snapshot is taken only on the first share tap and compressed for upload. If
                // the result is null, a failure toast is shown and the next tap tries again.
                if (shareBitmap == null) {
                    shareBitmap = ImageUtils.createViewBitmap(resultLayout);
                    shareBitmap = ImageUtils.compressBitmapForUpload(shareBitmap);
                }
                if (shareBitmap != null) {
                    MobclickAgent.onEvent(mContext, "btn_test_blinkexercise_share");
                    UMImage image = new UMImage(mContext, shareBitmap);
                    ShareContent content = new ShareContent();
                    content.mMedia = image;
                    // The share panel offers WeChat, WeChat Moments and QQ, and the outcome is
                    // reported to shareListener.
                    new ShareAction(this).setDisplayList(platforms).setShareContent(content).setCallback(shareListener)
                            .open();
                } else {
                    ActivityUtils.showToast(mContext, "分享失败");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can complete the share flow opened from the
        // share button.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
