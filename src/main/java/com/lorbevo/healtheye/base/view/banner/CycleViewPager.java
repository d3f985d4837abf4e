/*
 * Wraps any pager adapter so the banner appears to loop, with a copy of the last page before the
 * first and a copy of the first after the last. Pages start at position 1. Whenever scrolling
 * settles on a placeholder, the inner listener jumps without animation to the real page it
 * mirrors. Client listeners are wrapped rather than replaced, so they still receive every
 * callback.
 */
package com.lorbevo.healtheye.base.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * view pager for ad
 */
public class CycleViewPager extends ViewPager {


    private InfiniteAdapter wrapperAdapter;


    public CycleViewPager(Context context) {
        super(context);
        // Installs the wrapping listener even with no client listener, so the placeholder jump
        // works from the start.
        setOnPageChangeListener(null);
    }


    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(null);
    }


    @Override
    public void setAdapter(PagerAdapter adapter) {
        wrapperAdapter = new InfiniteAdapter(adapter);
        super.setAdapter(wrapperAdapter);
        // Position 1 is the first real page; 0 is the placeholder.
        setCurrentItem(1);
    }


    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Each call replaces the earlier wrapper, and clients see wrapper positions, placeholders
        // included.
        super.setOnPageChangeListener(new PageChangeListener(listener));
    }


    private class PageChangeListener implements OnPageChangeListener {

        private OnPageChangeListener listener;


        /**
         * Last selected wrapper position, checked once scrolling goes idle.
         */
        private int currentPosition;


        public PageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }


        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }

            // 滚动到首尾的占位页后，无动画跳回对应的真实页
            if (state == SCROLL_STATE_IDLE) {
                // With 3 real pages the count is 5: settling on 4 jumps to 1, and settling on 0
                // jumps to 3.
                if (currentPosition == wrapperAdapter.getCount() - 1) {
                    setCurrentItem(1, false);
                } else if (currentPosition == 0) {
                    setCurrentItem(wrapperAdapter.getCount() - 2, false);
                }
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }


        @Override
        public void onPageSelected(int position) {
            this.currentPosition = position;
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

    }

    class InfiniteAdapter extends PagerAdapter  {

        private PagerAdapter adapter;

        public InfiniteAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            // Keeps the placeholder count in step with the inner adapter's data.
            adapter.registerDataSetObserver(new AdapterDataObserver(this));
        }

        @Override
        public int getCount() {
            // One placeholder at each end, none when there are no real pages.
            return adapter.getCount() == 0 ? 0 : adapter.getCount() + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition;

            // For 3 real pages, 0 maps to 2, 4 maps to 0, and 1 to 3 map to 0 to 2.
            if (position == 0) {
                realPosition = adapter.getCount() - 1;
            } else if (position == adapter.getCount() + 1) {
                realPosition = 0;
            } else {
                realPosition = position - 1;
            }

            return adapter.instantiateItem(container, realPosition);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position, object);
        }


    }


}
