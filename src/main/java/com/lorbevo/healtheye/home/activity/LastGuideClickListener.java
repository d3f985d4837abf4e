package com.lorbevo.healtheye.home.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lorbevo.healtheye.AppPreferences;

/**
 * 引导最后一页"设置"：不再显示引导，打开本应用的系统设置页并关闭引导
 */
class LastGuideClickListener implements View.OnClickListener {

    private final Fragment fragment;

    LastGuideClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.getInstance(fragment.getActivity()).save("show_filter_guide", false);
        new ForeverSettingClickListener(fragment.getActivity()).onClick(v);
        fragment.getActivity().finish();
    }
}
