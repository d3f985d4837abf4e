/*
 * Presents an eye-care plan built from a questionnaire score passed in the launching intent, and
 * saves it when the user confirms. The score fills a health ring and selects one of five tiers.
 * The tier fixes the starting positions of three seek bars (daily total, single session and rest
 * minutes), a status line, and the values stored in the EyeSettings model. On the protect button,
 * the current bar values are copied into the model, which is saved in AppPreferences and handed to
 * EyeServiceManager before the activity returns RESULT_OK and closes. The arrow button only shows
 * or hides the score details.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.base.view.CircleBorderView;
import com.lorbevo.healtheye.base.view.FlowTextLayout;
import com.lorbevo.healtheye.base.view.SeekTextBar;
import com.lorbevo.healtheye.scheme.model.EyeSettings;
import com.umeng.analytics.MobclickAgent;

public class ProgramCompleteActivity extends CriBaseActivity implements View.OnClickListener {

    TextView programDurationText;
    TextView programIntervalText;
    TextView programRelaxText;
    private AppPreferences settings;
    /**
     * Plan being built. It is loaded from preferences, or created as a new default when none is
     * saved, then filled by applyProgramForSum and onClick.
     */
    EyeSettings programModel;

    private TextView latestHealthText;
    private TextView programLightText;
    private TextView eyeDurationInfoText;
    private TextView eyeIntervalInfoText;
    private TextView eyeRelaxInfoText;
    private TextView eyeStatusText;
    private View healthScoreContainer;

    private SeekTextBar durationBar;
    private SeekTextBar intervalBar;
    private SeekTextBar relaxBar;
    /**
     * Symptom count from the intent. It is written into a text that is then hidden, and stored in
     * the model on save.
     */
    private int symptomNum;
    /**
     * Health percentage from 0 to 100 derived from sum, drawn on the ring and saved with the plan.
     */
    private float progress;
    /**
     * Raw questionnaire score from the intent. Lower values mean a healthier result, since the
     * score is inverted against 24.
     */
    private int sum;
    public static String PROGRAM_CONFIG = "program_config";

    /**
     * Status texts indexed by tier, from the healthiest at 0 to the most severe at 4.
     */
    private String[] eyeStatusMessages = { "眼睛非常健康", "用眼习惯不佳", "眼睛处于轻度亚健康状态", "眼睛处于亚健康状态", "眼睛处于严重亚健康状态" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("护眼优化方案");

        settings = AppPreferences.getInstance(mContext);
        programModel = settings.getProtectProgram();
        if (programModel == null) {
        	EyeServiceManager.setScheme(programModel);
            programModel = new EyeSettings();
        }

        addContentView(R.layout.activity_program_complete);
        initViews();
    }

    private void initViews() {
        latestHealthText = (TextView) findViewById(R.id.tv_latest_health);
        programLightText = (TextView) findViewById(R.id.tv_program_light);
        eyeStatusText = (TextView) findViewById(R.id.tv_eye_status);
        durationBar = (SeekTextBar) findViewById(R.id.skbar_duration);
        intervalBar = (SeekTextBar) findViewById(R.id.skbar_interval);
        relaxBar = (SeekTextBar) findViewById(R.id.skbar_relax);
        CircleBorderView cv = (CircleBorderView) findViewById(R.id.cbview);
        if (getIntent() != null) {
            symptomNum = getIntent().getExtras().getInt("symptomnum");
            sum = getIntent().getExtras().getInt("sum");
        }

        // Inverts the score into a percentage: a sum of 6 gives (24 - 6) / 24 = 0.75, shown as 75.
        // A sum above 24 yields a negative value.
        progress = (24 - sum) / 24.0f;
        progress = progress * 100;

        latestHealthText.setText(String.valueOf(symptomNum) + "项不良症状侵蚀你的眼睛");
        latestHealthText.setVisibility(View.GONE);
        cv.setProgress(progress);
        cv.startAnimation();
        
        // Must run before the labels below are built, because they read the bar progress it sets.
        applyProgramForSum(sum);

        final FlowTextLayout ftv = (FlowTextLayout) findViewById(R.id.ftl);
        ftv.setVisibility(View.GONE);
        healthScoreContainer = findViewById(R.id.container_health_score);

        final View ib = findViewById(R.id.btn_arrow);
        final View btnStart = findViewById(R.id.btn_protect);
        ActivityUtils.setOnClickView(this, new View[] { ib, btnStart });

        programDurationText = (TextView) findViewById(R.id.tv_program_duration);
        programIntervalText = (TextView) findViewById(R.id.tv_program_interval);
        programRelaxText = (TextView) findViewById(R.id.tv_program_relax);
        eyeDurationInfoText = (TextView) findViewById(R.id.tv_eye_duration_info);
        eyeIntervalInfoText = (TextView) findViewById(R.id.tv_eye_interval_info);
        eyeRelaxInfoText = (TextView) findViewById(R.id.tv_eye_relax_info);
        eyeDurationInfoText.setText(programModel.getPhoneTip());
        eyeIntervalInfoText.setText(programModel.getEyeTip());
        eyeRelaxInfoText.setText(programModel.getRestTip());
        // Each bar gets its own listener, which receives any later user changes.
        durationBar.setOnSeekBarChangeListener(new ProgramTotalSeekListener(this));
        intervalBar.setOnSeekBarChangeListener(new ProgramSingleSeekListener(this));
        relaxBar.setOnSeekBarChangeListener(new ProgramRestSeekListener(this));
		
		// highlight the minutes value and its unit
		String totaltime = durationBar.getProgress()+60+"";
		String restofdctitle = "每日用眼总时长 " + totaltime + "分钟";
		SpannableString styledText = new SpannableString(restofdctitle);
		// The start index is the text length minus the digits and the two-character unit, so the
		// highlight covers the number and its unit. With 120, the last five characters are
		// highlighted.
		styledText.setSpan(new ForegroundColorSpan(0xFFF06664), restofdctitle.length()- totaltime.length() - 2,
				restofdctitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		programDurationText.setText(styledText);
		
		String usetime = intervalBar.getProgress()+20+"";
		String usetimetititle = "单次用眼时长 " + usetime + "分钟";
		SpannableString usetimetitle = new SpannableString(usetimetititle);
		usetimetitle.setSpan(new ForegroundColorSpan(0xFFF06664), usetimetititle.length()- usetime.length() - 2,
				usetimetititle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		programIntervalText.setText(usetimetitle);
		
		String resttime = relaxBar.getProgress()+8+"";
		String resttimetitle = "休息时长 " + resttime + "分钟";
		SpannableString resttimetitle1 = new SpannableString(resttimetitle);
		resttimetitle1.setSpan(new ForegroundColorSpan(0xFFF06664), resttimetitle1.length()- resttime.length() - 2,
				resttimetitle1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		programRelaxText.setText(resttimetitle1);

    }

    /**
     * Sets the bar ranges, flips sum to 24 - sum so that higher means healthier, and picks a tier:
     * 22–24, 20–21, 18–19, 16–17, or anything else, including negatives. Each tier sets bar
     * progress, secondary progress, the shown percentage and status, and the model's minutes,
     * summary and detail together. For example, a raw sum of 3 becomes 21, the second tier. That
     * gives 48 + 60 = 108 daily, 16 + 20 = 36 single and 2 + 8 = 10 rest minutes, the same numbers
     * the model receives.
     */
    public void applyProgramForSum(int sum) {
        durationBar.setMin(60);
        durationBar.setMax(180);
        intervalBar.setMin(20);
        intervalBar.setMax(50);
        relaxBar.setMin(8);
        relaxBar.setMax(20);
        sum = 24 - sum;
        if (sum >= 22 && sum <= 24) {
            durationBar.setProgress(60);
            intervalBar.setProgress(25);
            relaxBar.setProgress(2);
            durationBar.setSecondaryProgress(60);
            intervalBar.setSecondaryProgress(25);
            relaxBar.setSecondaryProgress(2);
            programLightText.setText("30%");
            eyeStatusText.setText(eyeStatusMessages[0]);
            programModel.setPhoneMinutes(120);
            programModel.setEyeMinutes(45);
            programModel.setRestMinutes(10);
            programModel.setSummary("30%");
            programModel.setDetail(eyeStatusMessages[0]);
        } else if (sum >= 20 && sum < 22) {
            durationBar.setProgress(48);
            intervalBar.setProgress(16);
            relaxBar.setProgress(2);
            durationBar.setSecondaryProgress(48);
            intervalBar.setSecondaryProgress(16);
            relaxBar.setSecondaryProgress(2);
            programLightText.setText("35%");
            eyeStatusText.setText(eyeStatusMessages[1]);
            programModel.setPhoneMinutes(108);
            programModel.setEyeMinutes(36);
            programModel.setRestMinutes(10);
            programModel.setSummary("35%");
            programModel.setDetail(eyeStatusMessages[1]);
        } else if (sum >= 18 && sum < 20) {
            durationBar.setProgress(36);
            intervalBar.setProgress(7);
            relaxBar.setProgress(2);
            durationBar.setSecondaryProgress(36);
            intervalBar.setSecondaryProgress(7);
            relaxBar.setSecondaryProgress(2);
            programLightText.setText("40%");
            eyeStatusText.setText(eyeStatusMessages[2]);
            programModel.setPhoneMinutes(96);
            programModel.setEyeMinutes(27);
            programModel.setRestMinutes(10);
            programModel.setSummary("40%");
            programModel.setDetail(eyeStatusMessages[2]);
        } else if (sum >= 16 && sum < 18) {
            durationBar.setProgress(24);
            intervalBar.setProgress(0);
            relaxBar.setProgress(2);
            durationBar.setSecondaryProgress(24);
            intervalBar.setSecondaryProgress(0);
            relaxBar.setSecondaryProgress(2);
            programLightText.setText("45%");
            eyeStatusText.setText(eyeStatusMessages[3]);
            programModel.setPhoneMinutes(84);
            programModel.setEyeMinutes(20);
            programModel.setRestMinutes(10);
            programModel.setSummary("45%");
            programModel.setDetail(eyeStatusMessages[3]);
        } else {
            durationBar.setProgress(24);
            intervalBar.setProgress(0);
            relaxBar.setProgress(2);
            durationBar.setSecondaryProgress(24);
            intervalBar.setSecondaryProgress(0);
            relaxBar.setSecondaryProgress(2);
            programLightText.setText("45%");
            eyeStatusText.setText(eyeStatusMessages[4]);
            programModel.setPhoneMinutes(84);
            programModel.setEyeMinutes(20);
            programModel.setRestMinutes(10);
            programModel.setSummary("45%");
            programModel.setDetail(eyeStatusMessages[4]);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_arrow:
            	// The selected state also serves as the open or closed flag for the score details.
            	arg0.setSelected(!arg0.isSelected());
                if (arg0.isSelected()) {
                    healthScoreContainer.setVisibility(View.VISIBLE);
                } else {
                    healthScoreContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_protect:
                MobclickAgent.onEvent(mContext, "btn_myplane_finish");

                AppPreferences p = AppPreferences.getInstance(mContext);
                // A default EyeSettings is written under protect_program first, and the filled
                // model is saved afterwards through setProtectProgram.
                p.save("protect_program", GsonUtil.toJson(new EyeSettings()));
                // The result is set before finish, so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                // Values are read from the bars at tap time, so user adjustments made after the
                // tier was applied are kept. The offsets match those used for the labels.
                programModel.setLevel(durationBar.getProgress() + 60);
                programModel.setCount(intervalBar.getProgress() + 20);
                programModel.setTotal(relaxBar.getProgress() + 8);
                programModel.setRatio(progress);
                programModel.setProgress(symptomNum);
                p.setProtectProgram(programModel);
               	// The service manager receives the same model instance that was just saved.
               	EyeServiceManager.setScheme(programModel);
                ActivityUtils.showToast(mContext, "一键护眼设置成功");
                finish();
                break;
        }
    }
}
