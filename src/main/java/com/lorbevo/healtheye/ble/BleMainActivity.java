/*
 * Hosts a two-page ViewPager of BLE realtime and history fragments under a tab strip, with back
 * and setup buttons in the header. The activity registers itself as the realtime fragment's
 * TabSelectListener, so onTabSelected shows the setup button only for tab 0. Back first goes to
 * the realtime fragment while its page is showing. Setup jumps to page 0 and asks that fragment to
 * show its page 2.
 */
package com.lorbevo.healtheye.ble;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayFragmentActivity;
import com.lorbevo.healtheye.common.activity.TabPagerAdapter;
import com.lorbevo.android.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备主界面
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleMainActivity extends DisplayFragmentActivity implements View.OnClickListener, BleRealtimeFragment.TabSelectListener{

    //关于viewpager和fragment
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private BleRealtimeFragment realtimeFragment;
    private BleHistoryFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ble_activity_main);

        setUpTabs();
    }

    private void setUpTabs(){
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.ble_tab);
        viewPager = (ViewPager)findViewById(R.id.ble_vp);

        // Titles and fragments are added in the same order, so index 0 is realtime and index 1 is
        // history for both the adapter and onTabSelected.
        List<Fragment> fragments = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<String>();
        titles.add("实时数据");
        titles.add("历史数据");

        realtimeFragment = new BleRealtimeFragment();
        realtimeFragment.setTabSelectListener(this);
        historyFragment = new BleHistoryFragment();

        fragments.add(realtimeFragment);
        fragments.add(historyFragment);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);

        ActivityUtils.setOnClickView(this, findViewById(R.id.btn_setup), findViewById(R.id.btn_ble_back));
    }

    @Override
    public void onBackClick(View v) {
        // The parent back handling runs when another page is current or when
        // realtimeFragment.handleBack returns false; a true result means the fragment consumed the
        // back.
        if(viewPager.getCurrentItem() != 0 || !realtimeFragment.handleBack()){
            super.onBackClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child result of RESULT_CANCELED finishes this activity, whatever the request code.
        if(resultCode == RESULT_CANCELED){
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_ble_back:
                onBackClick(view);
                break;
            case R.id.btn_setup:
                // Switching to page 0 first puts the realtime fragment on screen before its
                // internal page 2 is requested.
                viewPager.setCurrentItem(0);
                realtimeFragment.showPage(2);
                break;

        }
    }

    @Override
    public void onTabSelected(int currentItem) {

        switch (currentItem){
            case 0:
                findViewById(R.id.btn_setup).setVisibility(View.VISIBLE);
                break;
            case 1:
            // Every index other than 0 hides the setup button.
            default:
                findViewById(R.id.btn_setup).setVisibility(View.GONE);
                break;

        }
    }

    public ViewPager getViewPager(){
        return viewPager;
    }

}
