/*
 * Page listener for the exercise pager. When a page is selected, it moves the indicator and shows
 * that page's entries from the activity's titles and infos arrays.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.support.v4.view.ViewPager;

/**
 * Updates visible exercise text and progress when pages change.
 * 页面切换时更新可见的锻炼说明和进度。
 */
class ExercisePageChangeListener implements ViewPager.OnPageChangeListener {

    final EyeEexerciseActivity activity;

    ExercisePageChangeListener(EyeEexerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateIndicator(position);
        // titles and infos need an entry for every page index; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        activity.titleView.setText(activity.titles[position]);
        activity.infoView.setText(activity.infos[position]);
    }

    @Override
    public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
