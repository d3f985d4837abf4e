/*
 * Shows a weekly eye-use report for the current user, comparing this Monday-to-Sunday week with
 * the one before. onCreateView inflates the layout and calls initViews, which looks up the views
 * and starts LoadDataTask. The task queries the DataManager off the main thread, then on the main
 * thread fills the report through showEyeTimeStats, showAppUsage, updateOpenFrequency and
 * bindWeekData, in that order. Clicks on several report views only send analytics events, and the
 * data-change callbacks do nothing.
 */
package com.lorbevo.healtheye.form.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.android.utils.NumberUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.CriApplication;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseFragment;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.listener.DataChangeListener;
import com.lorbevo.healtheye.base.model.DbAppBehavior;
import com.lorbevo.healtheye.base.model.DbScoreInfo;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.base.view.chart.AxisData;
import com.lorbevo.healtheye.base.view.chart.ChartData;
import com.lorbevo.healtheye.base.view.chart.DataPoint;
import com.lorbevo.healtheye.base.view.chart.LineSeries;
import com.lorbevo.healtheye.base.view.chart.PieHollowChartView;
import com.lorbevo.healtheye.base.view.chart.PieSlice;
import com.lorbevo.healtheye.base.view.chart.ScrollLineChartView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周报界面
 */

public class WeekFormFragment extends CriBaseFragment implements View.OnClickListener, DataChangeListener {

    /**
     * initViews must run here because it assigns the view fields and starts the load;
     * onPostExecute later reads getView(), which is only non-null once this method has returned
     * the inflated root.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_week_form, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * 绑定周数据
     */
    private void bindWeekData(List<DbScoreInfo> previousWeekScores, List<DbScoreInfo> currentWeekScores,
                              Map<Integer, Integer> weekUsageTimes, Map<Integer, Integer> previousWeekUsageTimes) {
        // Builds a two-series line chart (this week and last week) on x slots 1..7 and y 0..130.
        // It sets the average score text, then sums the hourly usage maps into minutes for the
        // total and for the percent change against last week.
        ChartData chartData = new ChartData();

        AxisData xAxis = new AxisData();
        xAxis.setTextSize(DimenUtils.dip2px(getContext(), 16));
        // One slot per weekday, labelled at x = 1..7.
        xAxis.setMaxValue(1.0f + 6.0f);
        xAxis.setMinValue(1.0f);
        List<AxisData.Label> xLabels = new ArrayList<>();
        xLabels.add(new AxisData.Label("周1", 1.0f));
        xLabels.add(new AxisData.Label("周2", 2.0f));
        xLabels.add(new AxisData.Label("周3", 3.0f));
        xLabels.add(new AxisData.Label("周4", 4.0f));
        xLabels.add(new AxisData.Label("周5", 5.0f));
        xLabels.add(new AxisData.Label("周6", 6.0f));
        xLabels.add(new AxisData.Label("周7", 7.0f));
        xAxis.setLabels(xLabels);

        AxisData yAxis = new AxisData();
        yAxis.setTextSize(DimenUtils.dip2px(getContext(), 16));
        // The maximum of 130 leaves space above the highest label of 100.
        yAxis.setMaxValue(100 + 30f);
        yAxis.setMinValue(0f);
        List<AxisData.Label> yLabels = new ArrayList<>();
        yLabels.add(new AxisData.Label("0", 0f));
        yLabels.add(new AxisData.Label("60", 60f));
        yLabels.add(new AxisData.Label("100", 100f));
        yAxis.setLabels(yLabels);
        List<AxisData.ReferenceLine> referenceLines = new ArrayList<>();
        // Draws a reference line at 60, matching the "60" label.
        referenceLines.add(new AxisData.ReferenceLine(60f, 0xFFFF8080));
        yAxis.setReferenceLines(referenceLines);

        List<LineSeries> lineSeriesList = new ArrayList<>();
        LineSeries currentSeries = new LineSeries();
        LineSeries previousSeries = new LineSeries();
        currentSeries.setLineWidth(DimenUtils.dip2px(getContext(), 1.5f));
        currentSeries.setRadius(DimenUtils.dip2px(getContext(), 3.0f));
        previousSeries.setLineWidth(DimenUtils.dip2px(getContext(), 1.5f));
        previousSeries.setRadius(DimenUtils.dip2px(getContext(), 3.0f));

        List<DataPoint> currentWeekEntries = new ArrayList<>();
        List<DataPoint> previousWeekEntries = new ArrayList<>();

        // Calendar.DAY_OF_WEEK is 1 on Sunday, 2 on Monday and so on up to 7 on Saturday; the week
        // shown here starts on Monday.
        int weekTemp = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // 因为如果是星期天第一天开始，所以要比其他天大1
        int offsetCurrent = 0;
        int offsetPrevious = 0;
        // An empty list keeps offset 0 and adds no points to its series.
        if (previousWeekScores.size() > 0) {
            if (previousWeekScores.size() < 7) {
                // A short previous week is right-aligned with 8 - size. For example, 5 scores give
                // x = 3..7. Seven or more scores start at x = 1.
                offsetPrevious = 8 - previousWeekScores.size();
            } else {
                offsetPrevious = 1;
            }
        }
        if (currentWeekScores.size() > 0) {
            if (currentWeekScores.size () < 7) {
                // On Sunday the current week is complete, so it is right-aligned like the previous
                // week: 6 scores give offset 2 and x = 2..7.
                if (weekTemp == 1) {
                    offsetCurrent = 8 - currentWeekScores.size();
                } else if (weekTemp > 1) {
                    if (weekTemp > currentWeekScores.size()) {
                        offsetCurrent = weekTemp - currentWeekScores.size();
                    } else {
                        offsetCurrent = 0;
                    }
                }
            } else { // 到达第7天
                offsetCurrent = 1;
            }
        }
        for (int i = 0; i < currentWeekScores.size(); i++) {
            currentWeekEntries.add(new DataPoint(i + offsetCurrent, currentWeekScores.get(i).getScore()));
        }
        currentSeries.setPoints(currentWeekEntries);
        for (int i = 0; i < previousWeekScores.size(); i++) {
            previousWeekEntries.add(new DataPoint(i + offsetPrevious, previousWeekScores.get(i).getScore()));
        }
        previousSeries.setPoints(previousWeekEntries);
        currentSeries.setPoints(currentWeekEntries);
        // The average covers only the current week's scores. An empty week shows dashes instead of
        // dividing by zero.
        if (currentWeekScores.size() != 0) {
            float sum = 0f;
            for (int i = 0; i < currentWeekScores.size(); i++) {
                sum += currentWeekScores.get(i).getScore();
            }
            healthIndexView.setText(NumberUtils.retain01(sum / currentWeekScores.size()));
        } else {
            healthIndexView.setText("----");
        }
        currentSeries.setLineColor(0xFF4FC1C1);
        currentSeries.setFillColor(0xFF4FC1C1);
        previousSeries.setLineColor(0xFFA0AFB4);
        previousSeries.setFillColor(0xFFA0AFB4);

        // The current week is added first and last week second.
        lineSeriesList.add(currentSeries);
        lineSeriesList.add(previousSeries);

        chartData.setXAxis(xAxis);
        chartData.setYAxis(yAxis);
        chartData.setSeries(lineSeriesList);


        chartView.setChartEntry(chartData);


        // 用眼时间
        int currentWeekUsageSeconds = 0;
        // The map values are read as seconds and summed over all hours. Integer division then
        // truncates, so 119 seconds shows as 1 minute.
        for (Integer key : weekUsageTimes.keySet()) {
            currentWeekUsageSeconds += weekUsageTimes.get(key);
        }
        int currentWeekUsageMinutes = currentWeekUsageSeconds / 60;
        screenOnView.setText(currentWeekUsageMinutes + "分钟");

        // 上周用眼时间
        int previousWeekUsageSeconds = 0;
        for (Integer key : previousWeekUsageTimes.keySet()) {
            previousWeekUsageSeconds += previousWeekUsageTimes.get(key);
        }
        int previousWeekUsageMinutes = previousWeekUsageSeconds / 60;
        int percent;
        // Percent change is computed on whole minutes, so last week 60 and this week 90 gives 50%,
        // and a drop gives a negative value. A previous week under 60 seconds becomes 0 minutes
        // and shows dashes instead of dividing by zero.
        if (previousWeekUsageMinutes > 0) {
            percent = Math.round((currentWeekUsageMinutes - previousWeekUsageMinutes) * 100f / previousWeekUsageMinutes);
            lastWeekPercentView.setText(percent + "%");
        } else {
            lastWeekPercentView.setText("----");
        }

    }

    /**
     * These names serve both as keys in the map from countUsageByPeriod and as display text,
     * because showEyeTimeStats prints the winning key directly.
     */
    private static final String PERIOD_EARLY_MORNING = "凌晨";
    private static final String PERIOD_MORNING = "早上";
    private static final String PERIOD_NOON = "上午";
    private static final String PERIOD_EVENING = "傍晚";
    private static final String PERIOD_AFTERNOON = "下午";
    private static final String PERIOD_NIGHT = "晚上";
    /**
     * Key for the all-hours sum. The busiest-period loop in showEyeTimeStats skips the literal
     * "total", so the two must stay equal.
     */
    private static final String KEY_TOTAL = "total";

    /**
     * Set in initViews before LoadDataTask starts, because doInBackground reads it.
     */
    private DataManager dataManager;

    private TextView screenOnView;
    private TextView healthIndexView;
    private TextView lastWeekPercentView;
    private ScrollLineChartView chartView;

    /**
     * Receives one row per app from showAppUsage; rows are only appended.
     */
    private LinearLayout appListContainer;

    /**
     * dataManager is assigned first because the task started at the end of this method depends on
     * it, and every view field is bound before the task can finish.
     */
    private void initViews(View rootView) {
        dataManager = ((CriApplication) getActivity().getApplication()).getDatabaseManager();

        chartView = (ScrollLineChartView) rootView.findViewById(R.id.chartview);
        screenOnView = (TextView) rootView.findViewById(R.id.tv_week_screen_on);
        healthIndexView = (TextView) rootView.findViewById(R.id.tv_health_index);
        lastWeekPercentView = (TextView) rootView.findViewById(R.id.tv_lastweek_percent);
        appListContainer = (LinearLayout) rootView.findViewById(R.id.ll_top_container);

        TextView weekDurationTextView = (TextView) rootView.findViewById(R.id.tv_week_duration);
        // Shows the same current Monday-to-Sunday range that the background queries use.
        weekDurationTextView.setText("周报日期：" + DateUtils.getCurrentMonday() + "~" + DateUtils.getSunday());

        View actionView1 = rootView.findViewById(R.id.cnt_action1);
        View actionView2 = rootView.findViewById(R.id.cnt_action2);
        View actionView3 = rootView.findViewById(R.id.cnt_action3);

        TextView suggestionTextView = (TextView) rootView.findViewById(R.id.tv_suggestion);
        TextView analyseSuggestTextView = (TextView) rootView.findViewById(R.id.tv_analyse_suggest);


        // Routes all listed views to onClick, which only logs events.
        ActivityUtils.setOnClickView(this, chartView, actionView1, analyseSuggestTextView, actionView2, actionView3, appListContainer, suggestionTextView);

        new LoadDataTask().execute();
    }

    /**
     * Holds the six per-period TextViews; showEyeTimeStats creates and fills a new one on each
     * call.
     */
    class EyeTimeViews{
        public TextView morningView;
        public TextView noonView;
        public TextView afternoonView;
        public TextView eveningView;
        public TextView nightView;
        public TextView earlyMorningView;
    }

    /**
     * doInBackground writes these fields and onPostExecute reads them. AsyncTask runs
     * onPostExecute on the main thread after the background step ends.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void>{

        private List<DbAppBehavior> appBehaviors;
        private Map<String, Integer> periodMinutes;
        private int screenOnTotal;
        private List<DbScoreInfo> previousWeekScores;
        private List<DbScoreInfo> currentWeekScores;
        private Map<Integer, Integer> currentWeekUsage;
        private Map<Integer, Integer> previousWeekUsage;

        @Override
        protected Void doInBackground(Void... voids) {
            UserInfo userInfo = AppPreferences.getInstance(getContext()).getUserInfo();
            // Loads app behaviour records for the current week.
            appBehaviors = dataManager.queryAppBehaviors(userInfo.getId(), 3, DateUtils.getCurrentMonday(), DateUtils.getSunday());
            // Runs the same hourly screen-on query that currentWeekUsage makes below, then groups
            // it into day periods.
            periodMinutes = countUsageByPeriod(userInfo);
            screenOnTotal = dataManager.sumPhoneUseTime(userInfo.getId(), DateUtils.getCurrentMonday(), DateUtils.getSunday());
            // The previous week's range feeds the grey chart series and the percent change.
            previousWeekScores = dataManager.queryScores(userInfo.getId(), DateUtils.getPreviousMonday(), DateUtils.getPreviousSunday());
            currentWeekScores = dataManager.queryScores(userInfo.getId(), DateUtils.getCurrentMonday(), DateUtils.getSunday());
            currentWeekUsage = dataManager.queryScreenOnByHour(userInfo.getId(), DateUtils.getCurrentMonday(), DateUtils.getSunday());
            // Returning null is fine, since the result type is Void.
            previousWeekUsage = dataManager.queryScreenOnByHour(userInfo.getId(), DateUtils.getPreviousMonday(), DateUtils.getPreviousSunday());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The fragment's view can be destroyed before the task finishes. Without this return,
            // the helpers' findViewById calls would run on a null view.
            if (getView() == null) {
                return;
            }
            if (periodMinutes != null) {
                showEyeTimeStats(periodMinutes);
            }
            if (appBehaviors != null) {
                showAppUsage(appBehaviors);
            }
            updateOpenFrequency(screenOnTotal);
            bindWeekData(previousWeekScores, currentWeekScores, currentWeekUsage, previousWeekUsage);
        }
    }

    /**
     * 更新开屏频率
     */
    private void updateOpenFrequency(int screenOnTotal) {
        // Counts elapsed days: Sunday counts the full 7 days, and other days count weekDay - 1
        // (Monday is 1). screenOnTotal is treated as the number of screen-ons, with 0 replaced by
        // 1. For example, on Wednesday 3 × 1440 = 4320 minutes divided by 30 gives 144, shown as 2
        // hours 24 minutes.
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int screenOnIntervalMinutes;
        if (weekDay > 1) {
            screenOnIntervalMinutes = (weekDay - 1) * 24 * 60 / (screenOnTotal == 0 ? 1 : screenOnTotal);
        } else {
            screenOnIntervalMinutes = 7 * 24 * 60 / (screenOnTotal == 0 ? 1 : screenOnTotal);
        }
        int hours = screenOnIntervalMinutes / 60;
        int minutes = screenOnIntervalMinutes % 60;
        TextView frequencyView = (TextView) getView().findViewById(R.id.tv_open_frequence);
        // When the interval is an exact number of hours, the minutes part is left out; under an
        // hour, only minutes are shown.
        if (hours > 0) {
            if (minutes > 0) {
                frequencyView.setText("平均每" + hours + "小时" + minutes + "分开屏一次");
            } else {
                frequencyView.setText("平均每" + hours + "小时" + "开屏一次");
            }
        } else {
            frequencyView.setText("平均每" + minutes + "分开屏一次");
        }
    }

    /**
     * 展示应用使用情况
     */
    private void showAppUsage(List<DbAppBehavior> appBehaviors) {
        // An empty list only sets the placeholder text, and the loop below then adds nothing.
        if (appBehaviors.size() == 0) {
            TextView frequencyView = (TextView) getView().findViewById(R.id.tv_usefrequency);
            frequencyView.setText("暂无数据");
        }
        for (DbAppBehavior item : appBehaviors) {
            View appUsageView = createAppRow(item);
            appListContainer.addView(appUsageView);
        }
    }

    /**
     * 显示用眼情况
     */
    private void showEyeTimeStats(Map<String, Integer> periodMinutes) {
        // Map values are in seconds and are shown as whole minutes; a missing period shows 0.
        View rootView = getView();
        EyeTimeViews views = new EyeTimeViews();
        views.morningView = (TextView) rootView.findViewById(R.id.tv_eyetime_morning);
        views.noonView = (TextView) rootView.findViewById(R.id.tv_eyetime_noon);
        views.afternoonView = (TextView) rootView.findViewById(R.id.tv_eyetime_afternoon);
        views.nightView = (TextView) rootView.findViewById(R.id.tv_eyetime_night);
        views.eveningView = (TextView) rootView.findViewById(R.id.tv_eyetime_evening);
        views.earlyMorningView = (TextView) rootView.findViewById(R.id.tv_eyetime_earlymorning);

        views.morningView.setText((periodMinutes.get(PERIOD_MORNING) == null ? 0 : periodMinutes.get(PERIOD_MORNING) / 60) + "分钟");
        views.noonView.setText((periodMinutes.get(PERIOD_NOON) == null ? 0 : periodMinutes.get(PERIOD_NOON) / 60) + "分钟");
        views.afternoonView.setText((periodMinutes.get(PERIOD_AFTERNOON) == null ? 0 : periodMinutes.get(PERIOD_AFTERNOON) / 60) + "分钟");
        views.nightView.setText((periodMinutes.get(PERIOD_NIGHT) == null ? 0 : periodMinutes.get(PERIOD_NIGHT) / 60) + "分钟");
        views.eveningView.setText((periodMinutes.get(PERIOD_EVENING) == null ? 0 : periodMinutes.get(PERIOD_EVENING) / 60) + "分钟");
        views.earlyMorningView.setText((periodMinutes.get(PERIOD_EARLY_MORNING) == null ? 0 : periodMinutes.get(PERIOD_EARLY_MORNING) / 60) + "分钟");

        List<PieSlice> itemEntities = new ArrayList<>();
        // "total" is always present, so a size above 1 means at least one period has hourly data;
        // otherwise a single grey slice of value 1 fills the ring.
        if (periodMinutes.size() > 1) {
            // Each slice's value is its share of the total, to two decimals. Periods with a zero
            // share get no slice.
            float value = periodRatio(periodMinutes, PERIOD_NOON, KEY_TOTAL);
            if (value > 0) {
                itemEntities.add(new PieSlice(-1603276, R.drawable.ic_eyetime_noon_white, value));
            }
            value = periodRatio(periodMinutes, PERIOD_AFTERNOON, KEY_TOTAL);
            if (value > 0) {
                itemEntities.add(new PieSlice(-3325875, R.drawable.ic_eyetime_afternoon_white, value));
            }
            value = periodRatio(periodMinutes, PERIOD_NIGHT, KEY_TOTAL);
            if (value > 0) {
                itemEntities.add(new PieSlice(-15251086, R.drawable.ic_eyetime_night_white, value));
            }
            value = periodRatio(periodMinutes, PERIOD_EVENING, KEY_TOTAL);
            if (value > 0) {
                itemEntities.add(new PieSlice(-13592385, R.drawable.ic_eyetime_evening_white, value));
            }
            value = periodRatio(periodMinutes, PERIOD_EARLY_MORNING, KEY_TOTAL);
            if (value > 0) {
                itemEntities.add(new PieSlice(-10569278, R.drawable.ic_eyetime_earlymorning_white, value));
            }
            value = periodRatio(periodMinutes, PERIOD_MORNING, KEY_TOTAL);
            if (value > 0) {
                itemEntities.add(new PieSlice(-1263533, R.drawable.ic_eyetime_morning_white, value));
            }
        } else {
            itemEntities.add(new PieSlice(0xFFB7B7B7, "", 1));
        }

        PieHollowChartView pieChartView = (PieHollowChartView) rootView.findViewById(R.id.pie_chartview);
        pieChartView.setCanRotate(false);
        pieChartView.setItemEntities(itemEntities);


        // 用眼最多的时间点
        TextView resultTextView = (TextView) rootView.findViewById(R.id.tv_result);
        TextView percentTextView = (TextView) rootView.findViewById(R.id.tv_percentnum);
        // Finds the period with the largest value, excluding "total" because it would always win.
        // The check is strictly greater than 0, so all-zero data leaves keyTemp null. On a tie,
        // the first key in HashMap iteration order is kept.
        String keyTemp = null;
        int minuteTemp = 0;
        for (String key : periodMinutes.keySet()) {
            if (periodMinutes.get(key) > minuteTemp && !key.equals("total")) {
                minuteTemp = periodMinutes.get(key);
                keyTemp = key;
            }
        }
        // Shows the busiest period's name and a matching tip; with no busiest period, the tip is
        // hidden and "no data" text is shown.
        if (keyTemp != null) {
            percentTextView.setVisibility(View.VISIBLE);
            resultTextView.setText(keyTemp + "\n" + "用眼最多");

            if (keyTemp.equals(PERIOD_MORNING)) {
                percentTextView.setText("一日之计在于晨，多关注新闻时事涨知识。");
            } else if (keyTemp.equals(PERIOD_NOON)) {
                percentTextView.setText("白天要避免在强光下看手机。");
            } else if (keyTemp.equals(PERIOD_AFTERNOON)) {
                percentTextView.setText("走路或坐车看手机会增加眼组织负担，"
                        + " 造成眼睛疲劳症状。");
            } else if (keyTemp.equals(PERIOD_EVENING)) {
                percentTextView.setText("在忙碌一天后，多去户外运动，"
                        + " 避免过度疲劳用眼。");
            } else if (keyTemp.equals(PERIOD_NIGHT)) {
                percentTextView.setText("晚上是一天中最温馨时刻，放下手机多陪陪家人。");
            } else if (keyTemp.equals(PERIOD_EARLY_MORNING)) {
                percentTextView.setText("长期过度熬夜会使眼睛出现疼痛、干涩、发胀等问题，甚至使人患上干眼症。");
            }
        } else {
            percentTextView.setVisibility(View.GONE);
            resultTextView.setText("暂无数据");
        }
    }

    /**
     * 创建每一行
     */
    private View createAppRow(DbAppBehavior dbAppBehavior) {
        // Builds one horizontal row: a 40dp icon, then the app label, the minutes used and the
        // launch count.
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayoutParams.setMargins(
                (int) DimenUtils.dip2px(getContext(), 6),
                (int) DimenUtils.dip2px(getContext(), 4),
                (int) DimenUtils.dip2px(getContext(), 20),
                (int) DimenUtils.dip2px(getContext(), 12));
        rowLayout.setLayoutParams(rowLayoutParams);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);


        ImageView appIconView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) DimenUtils.dip2px(getContext(), 40), (int) DimenUtils.dip2px(getContext(), 40));
        layoutParams.setMargins((int) DimenUtils.dip2px(getContext(), 10), 0, (int) DimenUtils.dip2px(getContext(), 10), 0);
        appIconView.setLayoutParams(layoutParams);
        appIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // getAppname is used as a package name. If that package is not found, the icon stays empty
        // and the exception is only printed.
        try {
            appIconView.setImageDrawable(getActivity().getPackageManager().getApplicationIcon(dbAppBehavior.getAppname()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        rowLayout.addView(appIconView);

        TextView appNameView = new TextView(getContext());
        TextView appUseMinutesView = new TextView(getContext());
        TextView appStartNumView = new TextView(getContext());

        LinearLayout.LayoutParams appInfoViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Starts from an empty ApplicationInfo so getApplicationLabel still gets an object when
        // the lookup below fails.
        ApplicationInfo ai = new ApplicationInfo();
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data.
            ai = getActivity().getPackageManager().getApplicationInfo(dbAppBehavior.getAppname(), PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CharSequence label = getActivity().getPackageManager().getApplicationLabel(ai);

        appInfoViewLayoutParams.weight = 2;
        appNameView.setLayoutParams(appInfoViewLayoutParams);
        appNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        appNameView.setText(label);
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rowLayout.addView(appNameView);

        appInfoViewLayoutParams.weight = 1;
        appUseMinutesView.setLayoutParams(appInfoViewLayoutParams);
        appUseMinutesView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Seconds are turned into minutes with a floor of 1: 30 s becomes 0.5 and shows as 1,
        // while 150 s shows as 2.5.
        double usetime = (dbAppBehavior.getUsetime() / 60.0);
        if(usetime < 1.0){
            usetime = 1.0;
        }
        appUseMinutesView.setText(NumberUtils.retain01(usetime) + "分钟");
        appUseMinutesView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rowLayout.addView(appUseMinutesView);

        appInfoViewLayoutParams.weight = 3;
        appStartNumView.setLayoutParams(appInfoViewLayoutParams);
        appStartNumView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        appStartNumView.setText(dbAppBehavior.getStarttimes() + "次启动");
        appStartNumView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rowLayout.addView(appStartNumView);


        return rowLayout;
    }

    /**
     * 根据时间段统计各时间段的分布
     */
    private Map<String, Integer> countUsageByPeriod(UserInfo userInfo) {
        // Groups hourly seconds into periods: 6–8 morning, 9–12 late morning, 13–17 afternoon,
        // 18–19 evening, 20–23 and 0–1 night, 2–5 early morning. total adds every key, including
        // any that fall in no bucket. For example, {7:600, 22:300, 0:120} gives morning 600, night
        // 420 and total 1020.
        Map<String, Integer> periodMinutes = new HashMap<>();
        Map<Integer, Integer> temp = dataManager.queryScreenOnByHour(userInfo.getId(), DateUtils.getCurrentMonday(), DateUtils.getSunday());
        int total = 0;
        for (Integer key : temp.keySet()) {
            int i = temp.get(key).intValue();
            total += i;
            if (key > 5 && key <= 8) { // 早上
                periodMinutes.put(PERIOD_MORNING, (periodMinutes.get(PERIOD_MORNING) == null ? 0 : periodMinutes.get(PERIOD_MORNING)) + i);
            } else if (key > 8 && key <= 12) { // 上午
                periodMinutes.put(PERIOD_NOON, (periodMinutes.get(PERIOD_NOON) == null ? 0 : periodMinutes.get(PERIOD_NOON)) + i);
            } else if (key > 12 && key <= 17) { // 下午
                periodMinutes.put(PERIOD_AFTERNOON, (periodMinutes.get(PERIOD_AFTERNOON) == null ? 0 : periodMinutes.get(PERIOD_AFTERNOON)) + i);
            } else if (key > 17 && key <= 19) { // 傍晚
                periodMinutes.put(PERIOD_EVENING, (periodMinutes.get(PERIOD_EVENING) == null ? 0 : periodMinutes.get(PERIOD_EVENING)) + i);
            } else if ((key > 19 && key <= 23) || (key >= 0 && key <= 1)) { // 晚上
                periodMinutes.put(PERIOD_NIGHT, (periodMinutes.get(PERIOD_NIGHT) == null ? 0 : periodMinutes.get(PERIOD_NIGHT)) + i);
            } else if (key > 1 && key <= 5) { // 凌晨
                periodMinutes.put(PERIOD_EARLY_MORNING, (periodMinutes.get(PERIOD_EARLY_MORNING) == null ? 0 : periodMinutes.get(PERIOD_EARLY_MORNING)) + i);
            }
        }
        periodMinutes.put(KEY_TOTAL, total);
        return periodMinutes;
    }

    /**
     * Returns a period's share of the total as a fraction rounded to two decimals. A missing
     * period counts as 0, and a missing or zero total becomes 1. For example, 420 / 1020 × 100 =
     * 41.18, which rounds to 41 and returns 0.41.
     */
    private float periodRatio(Map<String, Integer> periodMinutes, String key, String total) {
        float result = (float) (periodMinutes.get(key) == null ? 0 : periodMinutes.get(key))
                / (float) (periodMinutes.get(total) == null ? 1 : periodMinutes.get(total) == 0 ? 1 : periodMinutes.get(total)) * 100;
        result = Math.round(result);
        return result / 100;
    }

    /**
     * Data-change notifications do not refresh this report.
     */
    @Override
    public void onScoreChanged() {
        
    }

    @Override
    public void onDateChagned() {
        
    }

    /**
     * Only sends an analytics event named after the clicked view; cnt_action2 and cnt_action3
     * share one event, and other ids do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chartview:
                MobclickAgent.onEvent(getContext(), "btn_week_point_chart");
                break;
            case R.id.ll_top_container:
                MobclickAgent.onEvent(getContext(), "btn_week_app_list");
                break;
            case R.id.cnt_action1:
                MobclickAgent.onEvent(getContext(), "btn_week_point_time");
                break;
            case R.id.tv_analyse_suggest:
                MobclickAgent.onEvent(getContext(), "btn_week_point_text");
                break;
            case R.id.cnt_action2:
            case R.id.cnt_action3:
                MobclickAgent.onEvent(getContext(), "btn_week_time_text");
                break;
            case R.id.tv_suggestion:
                MobclickAgent.onEvent(getContext(), "btn_week_rate_text");
                break;
            default:
                break;
        }
    }

    /**
     * User changes are ignored as well.
     */
    @Override
    public void onUserChaged() {

    }
}
