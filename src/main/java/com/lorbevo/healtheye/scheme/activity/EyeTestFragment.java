/*
 * Builds the exercise and test hub: it shows how many exercises were completed and on how many
 * days, marks daily exercises not yet done, and opens the matching screen when a tile is tapped.
 * Stats are re-read from AppPreferences in every onResume, so returning from an exercise screen
 * that changed ExerciseInfo refreshes the counts and markers. Each tap first logs a MobclickAgent
 * event.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseFragment;
import com.lorbevo.healtheye.base.model.ExerciseInfo;
import com.umeng.analytics.MobclickAgent;

public class EyeTestFragment extends CriBaseFragment implements View.OnClickListener {

    private View eyeView, cervicalView, blinkView;
    private TextView countText, dayText;
    private AppPreferences infoManager;
    private ExerciseInfo exerciseInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_eye_test, container, false);
        bindViews(layout);
        return layout;
    }

    private void bindViews(View layout) {
        countText = (TextView) layout.findViewById(R.id.tv_exercise_count);
        dayText = (TextView) layout.findViewById(R.id.tv_exercise_day);
        eyeView = layout.findViewById(R.id.v_eye);
        blinkView = layout.findViewById(R.id.v_blink);
        cervicalView = layout.findViewById(R.id.v_cervical);
        View myopiaRect = layout.findViewById(R.id.ll_myopia_rect);
        View game1Rect = layout.findViewById(R.id.ll_color_blind_rect);
        View game2Rect = layout.findViewById(R.id.ll_game1_rect);
        // Six tiles share this fragment as their click listener; the three marker views are
        // toggled in refreshStats.
        ActivityUtils.setOnClickView(this, myopiaRect, game1Rect, game2Rect, layout.findViewById(R.id.ll_blink_exercise), layout.findViewById(R.id.ll_eye_exercise), layout.findViewById(R.id.ll_cervical_exercise));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStats();
    }

    private void refreshStats() {
        infoManager = AppPreferences.getInstance(getContext());
        exerciseInfo = infoManager.getExerciseInfo();
        // The prefix 完成： has 3 characters and 已坚持： has 4, and the suffix 次 or 天 has 1, so each
        // span covers just the number; e.g. 完成：12次 has length 6 and its span is [3, 5), covering
        // 12.
        SpannableString countSpanable = new SpannableString("完成：" + exerciseInfo.getTotalCount() + "次");
        SpannableString daySpanable = new SpannableString("已坚持：" + exerciseInfo.getDayCount() + "天");
        // AbsoluteSizeSpan takes pixels here, so 22 dp is converted first.
        countSpanable.setSpan(new AbsoluteSizeSpan((int) DimenUtils.dip2px(getContext(), 22)), 3, countSpanable.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        daySpanable.setSpan(new AbsoluteSizeSpan((int) DimenUtils.dip2px(getContext(), 22)), 4, daySpanable.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        countText.setText(countSpanable);
        dayText.setText(daySpanable);
        // The blink and eye markers show while their exercise is unfinished and hide once it is
        // done.
        if (exerciseInfo.isBlinkFinished()) {
            blinkView.setVisibility(View.INVISIBLE);
        } else {
            blinkView.setVisibility(View.VISIBLE);
        }
        if (exerciseInfo.isCervicalFinished()) {
            cervicalView.setVisibility(View.INVISIBLE);
        } else {
            cervicalView.setVisibility(View.INVISIBLE);
        }
        if (exerciseInfo.isEyeFinished()) {
            eyeView.setVisibility(View.INVISIBLE);
        } else {
            eyeView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 眼保健操
            case R.id.ll_eye_exercise:
                MobclickAgent.onEvent(getContext(), "btn_test_eyeexercise");
                ActivityUtils.redirectActivity(getContext(), EyeEexerciseActivity.class);
                break;
            case R.id.ll_blink_exercise:
                MobclickAgent.onEvent(getContext(), "btn_test_blinkexercise");
                ActivityUtils.redirectActivity(getContext(), BlinkExerciseActivity.class);
                break;
            // 测试颜色游戏
            case R.id.ll_game1_rect:
                MobclickAgent.onEvent(getContext(), "btn_test_color");

                // intent is declared in this case and reused by the later cases, which share the
                // switch scope.
                Intent intent = new Intent(getContext(), PixelsGameActivity.class);
                startActivity(intent);
                break;
            // 视力测试
            case R.id.ll_myopia_rect:
                MobclickAgent.onEvent(getActivity(), "btn_test_sight");
                intent = new Intent(getContext(), MyopiaTestActivity.class);
                startActivity(intent);
                break;
            // 色盲测试
            case R.id.ll_color_blind_rect:
                MobclickAgent.onEvent(getActivity(), "btn_test_color_finish");
                intent = new Intent(getContext(), ColorBlindActivity.class);
                startActivity(intent);
                break;
            // 颈椎操
            case R.id.ll_cervical_exercise:
                // The cervical tile logs its event and opens no screen.
                MobclickAgent.onEvent(getContext(), "btn_test_neckexercise");
                break;
        }
    }
}
