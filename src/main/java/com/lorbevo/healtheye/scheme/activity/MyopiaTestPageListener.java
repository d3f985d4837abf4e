/*
 * Switches one view's visibility as the myopia test pager changes page; the scrolling callbacks do
 * nothing.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the given view on pages 2 and 3 and hides it on pages 0 and 1.
 * 在第 2、3 页显示指定视图，在第 0、1 页隐藏。
 */
class MyopiaTestPageListener implements ViewPager.OnPageChangeListener {

    final MyopiaTestActivity activity;

    /**
     * This is the view whose visibility follows the selected page.
     */
    private final View view;

    MyopiaTestPageListener(MyopiaTestActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 to 3, such as 4, leave the visibility unchanged.
        if (position == 2) {
            view.setVisibility(View.VISIBLE);
        }
        if(position == 3) {
            view.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            // INVISIBLE keeps the view's layout space, so surrounding content does not shift when
            // it reappears on page 2 or 3.
            view.setVisibility(View.INVISIBLE);
        }
        if(position == 1) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
