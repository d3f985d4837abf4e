/*
 * Sends the "btn_health_time_item" analytics event through MobclickAgent whenever an item in the
 * day form's adapter view is tapped; the position and id are not used.
 */
package com.lorbevo.healtheye.form.activity;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

class DayFormItemClickListener implements AdapterView.OnItemClickListener {
    final DayFormFragment fragment;

    DayFormItemClickListener(DayFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this.fragment.getContext(), "btn_health_time_item");
    }
}
