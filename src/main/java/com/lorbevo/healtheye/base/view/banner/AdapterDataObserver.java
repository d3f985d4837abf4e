/*
 * Forwards every change or invalidation of the wrapped pager adapter to its looping wrapper, so
 * the wrapper recounts its pages, placeholders included, and the pager refreshes.
 */
package com.lorbevo.healtheye.base.view.banner;

import android.database.DataSetObserver;

/**
 * 原始适配器数据变化时，通知循环适配器刷新
 */

class AdapterDataObserver extends DataSetObserver {
    final CycleViewPager.InfiniteAdapter owner;

    AdapterDataObserver(CycleViewPager.InfiniteAdapter owner) {
        this.owner = owner;

    }
    @Override
    public void onChanged() {
        owner.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        owner.notifyDataSetChanged();
    }
}
