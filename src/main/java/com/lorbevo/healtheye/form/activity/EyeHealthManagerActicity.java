/*
 * Hosts the eye-health screen as two swipeable tabs: daily analysis from DayFormFragment and the
 * weekly report from WeekFormFragment. initViews puts both fragments in a ViewPager through
 * FamilyPagerAdapter, binds the PagerSlidingTabStrip to that pager and sends page changes to
 * EyeHealthPageChangeListener.
 */
package com.lorbevo.healtheye.form.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.view.PagerSlidingTabStrip;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 眼睛健康管理: 今日分析, 健康周报
 */
public class EyeHealthManagerActicity extends CriFragmentActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_eyehealth_manager);
        setTitle("眼睛健康");

        initViews();
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_titles);
        viewPager = (ViewPager) findViewById(R.id.vPager);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_titles);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        // Fragment order must match the titles array, since the adapter takes both its count and
        // its tab titles from that array.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new DayFormFragment());
        fragmentList.add(new WeekFormFragment());

        viewPager.setAdapter(new FamilyPagerAdapter(getSupportFragmentManager(), fragmentList));
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);
        tabStrip.setOnPageChangeListener(new EyeHealthPageChangeListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class FamilyPagerAdapter extends FragmentPagerAdapter {

        /**
         * getCount returns this array's length, so the pager shows exactly two pages and
         * getPageTitle expects position 0 or 1.
         */
        private final String[] titles = new String[]{"今日分析", "健康周报"};

        private FamilyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm, fragmentList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
