/*
 * Reports a click on a banner image to the caller's listener with its item, its real index and the
 * clicked view.
 */
package com.lorbevo.healtheye.base.view.banner;

import android.view.View;

/**
 *  监听图片点击，之后做进一步的处理
 *
 */

class ItemClickHandler implements View.OnClickListener{
    final ImageCycleView.BannerPagerAdapter adapter;
    private final int position;

    ItemClickHandler(ImageCycleView.BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(adapter.items.get(position), position, v);
    }

}
