/*
 * Reacts to a slice selection on the day screen's hollow pie chart. It logs an analytics event,
 * then either hides the chart panel or shows it with the top apps that the fragment's database
 * returns for the current user and the selected index. The app list and its divider line are shown
 * or hidden together depending on whether any rows came back. The pie detail is rebound for the
 * selected index in every case.
 */
package com.lorbevo.healtheye.form.activity;

import android.view.View;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.model.DbAppBehavior;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.base.view.chart.PieHollowChartView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

class HealthTimeClickListener implements PieHollowChartView.ItemSelectedListener {
    final DayFormFragment fragment;
    private final View chartPanel;
    private final UserInfo userInfo;
    private final View rootView;

    HealthTimeClickListener(DayFormFragment fragment, View chartPanel, UserInfo userInfo, View rootView) {
        this.fragment = fragment;
        this.chartPanel = chartPanel;
        this.userInfo = userInfo;
        this.rootView = rootView;
    }

    @Override
    public void onItemSelected(int selectedIndex, float pointX, float pointY, boolean itemClicked) {
        MobclickAgent.onEvent(this.fragment.getContext(), "btn_health_time");
        List<DbAppBehavior> dbAppBehaviorList;
        // When itemClicked is true, the panel is hidden and no query runs, so the adapter keeps
        // whatever behaviors it last held.
        if (itemClicked) {
            chartPanel.setVisibility(View.GONE);
        } else {
            chartPanel.setVisibility(View.VISIBLE);
            dbAppBehaviorList = this.fragment.database.queryTopApps(userInfo.getId(), selectedIndex);
            // An empty result hides both the list and the divider; size() is called directly, so
            // queryTopApps must return a list rather than null.
            if (dbAppBehaviorList.size() > 0) {
                this.fragment.appUseList.setVisibility(View.VISIBLE);
                this.rootView.findViewById(R.id.line_list).setVisibility(View.VISIBLE);
                this.fragment.appAdapter.setBehaviors(dbAppBehaviorList);
                fragment.adjustListHeight();
            } else {
                this.rootView.findViewById(R.id.line_list).setVisibility(View.GONE);
                this.fragment.appUseList.setVisibility(View.GONE);
            }

        }
        this.fragment.bindPieDetail(rootView, selectedIndex);
    }
}
