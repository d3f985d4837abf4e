package com.lorbevo.healtheye.common.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorbevo.android.fragment.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标签标题的Fragment分页
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
