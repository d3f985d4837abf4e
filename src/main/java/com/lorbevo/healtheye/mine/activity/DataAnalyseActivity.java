/*
 * Loads one user's phone-usage statistics off the main thread and then shows them on screen. It
 * shows minute counts for each behavior, rows for today's app usage, a weekly score chart with two
 * lines, this week's screen-on minutes, and the change against the same part of last week.
 * onCreate inflates the layout, and bindViews starts LoadDataTask. That task runs every database
 * query in the background, then calls showPhoneBehavior, showAppBehaviors and showScores in that
 * order on the main thread. The views used by those methods are looked up in bindViews before the
 * task is started.
 */
package com.lorbevo.healtheye.mine.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.android.utils.NumberUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.base.view.chart.AxisData;
import com.lorbevo.healtheye.base.view.chart.ChartData;
import com.lorbevo.healtheye.base.view.chart.LineSeries;
import com.lorbevo.healtheye.base.view.chart.DataPoint;
import com.lorbevo.healtheye.base.view.chart.ScrollLineChartView;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.model.DbAppBehavior;
import com.lorbevo.healtheye.base.model.DbPhoneBehavior;
import com.lorbevo.healtheye.base.model.DbScoreInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DataAnalyseActivity extends DisplayParentActivity {
	
	/**
	 * Bound once in bindViews and written only by showScores.
	 */
	private ScrollLineChartView chartView;
	private TextView tvHealthIndex;
	private TextView tvWeekScreenOn;
	private TextView tvLastWeekPercent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.mine_activity_data_analyse);
		setTitleText("数据分析");
		bindViews();
	}
	
	private void bindViews() {
		chartView = (ScrollLineChartView) findViewById(R.id.chartview);
		tvWeekScreenOn = (TextView) findViewById(R.id.tv_week_screen_on);
		tvHealthIndex = (TextView) findViewById(R.id.tv_health_index);
		tvLastWeekPercent = (TextView) findViewById(R.id.tv_lastweek_percent);
		// Started before the permission check below, so the data still loads when the user is
		// redirected.
		new LoadDataTask(this).execute();
		// 5.0及以上系统，未授权数据访问时跳转到授权页
		if (Build.VERSION.SDK_INT >= 21 && OwlUtils.isUsageAccessSettingsAvailable(context) && !OwlUtils.hasUsageStats(context))
			ActivityUtils.redirectActivity(context, DataAccessActivity.class);
	}
	
	/**
	 * Each behavior counter is divided by 60 and shown with a minutes suffix. A value above 20
	 * gets the first color and 20 or less gets the second: a counter of 1500 gives 25.0, which
	 * exceeds 20. A null argument leaves every view untouched.
	 */
	public void showPhoneBehavior(DbPhoneBehavior phoneBehavior) {
		if (phoneBehavior != null) {
			TextView waggleView = (TextView) findViewById(R.id.tv_time_waggle);
			TextView nightView = (TextView) findViewById(R.id.tv_time_night);
			TextView lieView = (TextView) findViewById(R.id.tv_time_lie);
			TextView nolightView = (TextView) findViewById(R.id.tv_time_nolight);
			TextView strongView = (TextView) findViewById(R.id.tv_time_strong);
			TextView earlyView = (TextView) findViewById(R.id.tv_time_early);
			
			double temp;
			
			temp = ((double) phoneBehavior.getShake()) / 60;
			waggleView.setText(NumberUtils.retain01(temp) + "分钟");
			if (temp > 20)
				waggleView.setTextColor(0xffe15562);
			else
				waggleView.setTextColor(0xff27bd4e);
			
			temp = ((double) phoneBehavior.getLateral()) / 60;
			lieView.setText(NumberUtils.retain01(temp) + "分钟");
			if (temp > 20)
				lieView.setTextColor(0xffe15562);
			else
				lieView.setTextColor(0xff27bd4e);
			
			temp = ((double) phoneBehavior.getDark()) / 60;
			nolightView.setText(NumberUtils.retain01(temp) + "分钟");
			if (temp > 20)
				nolightView.setTextColor(0xffe15562);
			else
				nolightView.setTextColor(0xff27bd4e);
			
			temp = ((double) phoneBehavior.getLight()) / 60;
			strongView.setText(NumberUtils.retain01(temp) + "分钟");
			if (temp > 20)
				strongView.setTextColor(0xffe15562);
			else
				strongView.setTextColor(0xff27bd4e);
			
			temp = ((double) phoneBehavior.getMorning()) / 60;
			earlyView.setText(NumberUtils.retain01(temp) + "分钟");
			if (temp > 20)
				earlyView.setTextColor(0xffe15562);
			else
				earlyView.setTextColor(0xff27bd4e);
			
			temp = ((double) phoneBehavior.getNight()) / 60;
			nightView.setText(NumberUtils.retain01(temp) + "分钟");
			if (temp > 20)
				nightView.setTextColor(0xffe15562);
			else
				nightView.setTextColor(0xff27bd4e);
		}

	}
	
	/**
	 * An empty list only puts the no-data text into the frequency view. Otherwise each item
	 * becomes one row from createAppRow, appended to ll_top_container in list order.
	 */
	public void showAppBehaviors(List<DbAppBehavior> appBehaviors) {
		if (appBehaviors == null || appBehaviors.size() == 0) {
			TextView etGoals = (TextView) findViewById(R.id.tv_usefrequency);
			etGoals.setText("暂无数据");
		}

		LinearLayout llTopContainer = (LinearLayout) findViewById(R.id.ll_top_container);
		View appView;
		for(DbAppBehavior appBehavior : appBehaviors){
			appView = createAppRow(appBehavior);
			llTopContainer.addView(appView);
		}
	}
	
	/**
	 * Builds one horizontal row in code: a 40dp icon, then name, usage-time and launch-count views
	 * with weights 2, 1 and 3. The package name from getAppname is used for both the icon lookup
	 * and the label lookup.
	 */
	private View createAppRow(DbAppBehavior appBehavior) {
		LinearLayout.LayoutParams params = null;
		LinearLayout llTopAppContainer = new LinearLayout(getContext());
		llTopAppContainer.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(
				(int) DimenUtils.dip2px(getContext(), 6), 
				(int) DimenUtils.dip2px(getContext(), 4), 
				(int) DimenUtils.dip2px(getContext(), 20), 
				(int) DimenUtils.dip2px(getContext(), 12));
		llTopAppContainer.setLayoutParams(params);
		llTopAppContainer.setGravity(Gravity.CENTER_VERTICAL);

		ImageView iconView = new ImageView(getContext());
		params = new LinearLayout.LayoutParams((int) DimenUtils.dip2px(getContext(), 40),
				(int) DimenUtils.dip2px(getContext(), 40));
		params.setMargins(
				(int) DimenUtils.dip2px(getContext(), 10), 0, 
				(int) DimenUtils.dip2px(getContext(), 10), 0);
		iconView.setLayoutParams(params);
		iconView.setScaleType(ScaleType.FIT_XY);
		// If the package is not installed, the lookup throws, the stack trace is printed and the
		// icon stays empty.
		try {
			iconView.setImageDrawable(getPackageManager().getApplicationIcon(appBehavior.getAppname()));
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		llTopAppContainer.addView(iconView);
		TextView nameView = new TextView(getContext());
		TextView timeView = new TextView(getContext());
		TextView startView = new TextView(getContext());
		
		nameView.setTextColor(0xff333333);
		timeView.setTextColor(0xffacacac);
		startView.setTextColor(0xffacacac);
		
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		// Starts from an empty ApplicationInfo so that getApplicationLabel still receives an
		// object when the package lookup below fails.
		ApplicationInfo applicationInfo = new ApplicationInfo();
		try {
			applicationInfo = getPackageManager().getApplicationInfo(appBehavior.getAppname(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		CharSequence appname = getPackageManager().getApplicationLabel(applicationInfo);
		params.weight = 2;
		nameView.setLayoutParams(params);
		nameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		nameView.setText(appname);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		llTopAppContainer.addView(nameView);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		timeView.setLayoutParams(params);
		timeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Usage time is divided by 60 and shown in minutes, with a floor of 1: a usetime of 30
		// gives 0.5, which is shown as 1.
		double time = (double) appBehavior.getUsetime() / 60;
		if(time < 1)
			time = 1;
		timeView.setText(NumberUtils.retain01(time) + "分钟");
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		llTopAppContainer.addView(timeView);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3);
		startView.setLayoutParams(params);
		startView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		startView.setText(String.valueOf(appBehavior.getStarttimes()) + "次启动");
		startView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		llTopAppContainer.addView(startView);
		return llTopAppContainer;
	}
	
	/**
	 * Plots this week's scores against last week's on a Monday-to-Sunday axis (x from 1 to 7, y
	 * from 0 to 130, with a reference line at 60). It then shows the mean of this week's scores,
	 * the screen-on total in minutes and the percentage change from last week. All four arguments
	 * must be non-null.
	 */
	public void showScores(List<DbScoreInfo> lastWeekScores, List<DbScoreInfo> thisWeekScores, 
			Map<Integer, Integer> thisWeekScreenTimes, Map<Integer, Integer> lastWeekScreenTimes) {
		// ------------------- 绘制band分数 -------------------
		ChartData chartEntry = new ChartData();
		
		// X轴数据
		AxisData xChartAxis = new AxisData();
		xChartAxis.setTextSize(DimenUtils.dip2px(getContext(), 16));
		xChartAxis.setMaxValue(7);
		xChartAxis.setMinValue(1);
		List<AxisData.Label> xChartLabels = new ArrayList<AxisData.Label>();
		xChartLabels.add(new AxisData.Label("周1", 1));
		xChartLabels.add(new AxisData.Label("周2", 2));
		xChartLabels.add(new AxisData.Label("周3", 3));
		xChartLabels.add(new AxisData.Label("周4", 4));
		xChartLabels.add(new AxisData.Label("周5", 5));
		xChartLabels.add(new AxisData.Label("周6", 6));
		xChartLabels.add(new AxisData.Label("周7", 7));
		xChartAxis.setLabels(xChartLabels);

		// Y轴数据
		AxisData yChartAxis = new AxisData();
		yChartAxis.setTextSize(DimenUtils.dip2px(getContext(), 16));
		yChartAxis.setMaxValue(130);
		yChartAxis.setMinValue(0);
		List<AxisData.Label> yChartLabels = new ArrayList<AxisData.Label>();
		yChartLabels.add(new AxisData.Label("0", 0));
		yChartLabels.add(new AxisData.Label("60", 60));
		yChartLabels.add(new AxisData.Label("100", 100));
		yChartAxis.setLabels(yChartLabels);

		List<AxisData.ReferenceLine> yChartLines = new ArrayList<AxisData.ReferenceLine>();
		yChartLines.add(new AxisData.ReferenceLine(60, 0xffff8080));
		yChartAxis.setReferenceLines(yChartLines);

		// 折线组
		List<LineSeries> chartLines = new ArrayList<LineSeries>();

		// 分数数据
		LineSeries scoreChartLine = new LineSeries();
		LineSeries lastWeekChartLine = new LineSeries();
		scoreChartLine.setLineWidth(DimenUtils.dip2px(getContext(), 1.5f));
		scoreChartLine.setRadius(DimenUtils.dip2px(getContext(), 3));
		lastWeekChartLine.setLineWidth(DimenUtils.dip2px(getContext(), 1.5f));
		lastWeekChartLine.setRadius(DimenUtils.dip2px(getContext(), 3));
		// 要显示的折线点
		List<DataPoint> pointList = new ArrayList<DataPoint>();
		List<DataPoint> lastWeekPointList = new ArrayList<DataPoint>();
		// 某一个时间的折线点
		DataPoint chartPoint = null;
		// 根据今天是周几，确定折线点的起始位置
		Calendar c = Calendar.getInstance();
		// Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), while the chart puts Monday
		// at 1 and Sunday at 7, so Sunday needs its own case below.
		int index = c.get(Calendar.DAY_OF_WEEK);
		int startIndex = 1;
		int lastWeekStartIndex = 1;
		
		// A partial last week is right-aligned so its final point lands on Sunday: 5 scores give a
		// start of 3 and points at x 3 to 7. Seven or more scores, or none, keep the start at 1.
		if(lastWeekScores.size() > 0 && lastWeekScores.size() < 7)
			lastWeekStartIndex = 8 - lastWeekScores.size();
		
		// A partial current week is aligned so its last point falls on today. On Wednesday (index
		// 4) with 3 scores, the start is 4 - 3 = 1, giving x 1 to 3. On Sunday with 5 scores it is
		// 8 - 5 = 3, giving x 3 to 7. When index is not greater than the score count, the start
		// stays 1.
		if(thisWeekScores.size() > 0 && thisWeekScores.size() < 7){
			if (index == Calendar.SUNDAY)
				startIndex = 8 - thisWeekScores.size();
			else if(index > Calendar.SUNDAY && index > thisWeekScores.size())
				startIndex = index - thisWeekScores.size();
		}

		// Points take consecutive x positions in list order; the dates of the scores are not
		// consulted.
		for (int i = 0; i < thisWeekScores.size(); i++) {
			chartPoint = new DataPoint(i + startIndex, thisWeekScores.get(i).getScore());
			pointList.add(chartPoint);
		}
		scoreChartLine.setPoints(pointList);
		for(int i = 0; i < lastWeekScores.size(); i++){
			chartPoint = new DataPoint(i + lastWeekStartIndex, lastWeekScores.get(i).getScore());
			lastWeekPointList.add(chartPoint);
		}
		lastWeekChartLine.setPoints(lastWeekPointList);
		
		scoreChartLine.setPoints(pointList);
		
		// An empty week shows dashes; otherwise the plain mean is shown, so scores of 80, 90 and
		// 70 give 80.
		if (thisWeekScores.size() == 0)
			tvHealthIndex.setText("---");
		else {
			float healthIndex = 0;
			for (int i = 0; i < thisWeekScores.size(); i++)
				healthIndex += (float) thisWeekScores.get(i).getScore();
			healthIndex /= thisWeekScores.size();
			tvHealthIndex.setText(NumberUtils.retain01(healthIndex));
		}

		scoreChartLine.setLineColor(0xff4fc1c1);
		scoreChartLine.setFillColor(0xff4fc1c1);
		lastWeekChartLine.setLineColor(0xffacacac);
		lastWeekChartLine.setFillColor(0xffacacac);

		// The current week's line is added first, then last week's.
		chartLines.add(scoreChartLine);
		chartLines.add(lastWeekChartLine);

		chartEntry.setXAxis(xChartAxis);
		chartEntry.setYAxis(yChartAxis);
		chartEntry.setSeries(chartLines);

		chartView.setChartEntry(chartEntry);
		
		// ------------------- 本周屏幕亮起 -------------------
		int time = 0;
		// Adds the value of every hour bucket regardless of its key. The division that follows
		// truncates, so a total of 119 becomes 1.
		for(Integer i : thisWeekScreenTimes.keySet()){
			time += thisWeekScreenTimes.get(i);
		}
		time /= 60;	// 计量单位修改为分钟
		tvWeekScreenOn.setText(String.valueOf(time) + "分钟");
		
		// ------------------- 上周同期 -------------------
		int lastWeekTime = 0;
		for(Integer i : lastWeekScreenTimes.keySet()){
			lastWeekTime += lastWeekScreenTimes.get(i);
		}
		lastWeekTime /= 60;
		// With a last-week total of zero, dashes are shown instead of a ratio. The change is
		// computed in float from the truncated minute totals: 150 this week against 120 gives (150
		// - 120) * 100 / 120 = 25.0. A smaller current total gives a negative percent.
		if(lastWeekTime > 0){
			float percent = (float) (time - lastWeekTime) * 100 / lastWeekTime;
			tvLastWeekPercent.setText(NumberUtils.retain01(percent) + "%");
		}else
			tvLastWeekPercent.setText("---");
	}
	
	/**
	 * Holds the activity only through a WeakReference, so a running query does not keep a finished
	 * activity reachable. The result fields are written in doInBackground and read in
	 * onPostExecute, which AsyncTask runs on the main thread after the background step returns.
	 */
	private static class LoadDataTask extends AsyncTask<Void, Integer, Void> {
		private WeakReference<DataAnalyseActivity> activityRef;
		private DbPhoneBehavior phoneBehavior;
		private List<DbAppBehavior> appBehaviors;
		private List<DbScoreInfo> lastWeekScores;
		private List<DbScoreInfo> thisWeekScores;
		private Map<Integer, Integer> thisWeekScreenTimes;
		private Map<Integer, Integer> lastWeekScreenTimes;
		
		public LoadDataTask(DataAnalyseActivity activity) {
			super();
			activityRef = new WeakReference<DataAnalyseActivity>(activity);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// If the activity is already gone, nothing is queried, and onPostExecute also skips
			// drawing.
			if (activityRef.get() != null) {
				DataAnalyseActivity activity = activityRef.get();
				AppPreferences appSession = AppPreferences.getInstance(activity.getApplicationContext());
				DataManager behaviorDatabase = DataManager
						.getInstance(activity.getApplicationContext());
				UserInfo userInfo = appSession.getUserInfo();

				// All queries use the id of the user stored in AppPreferences.
				phoneBehavior = behaviorDatabase.queryPhoneBehavior(userInfo
						.getId());
				
				// App behaviors cover today only: the range runs from today's date to tomorrow's,
				// both formatted with YEAR_MONTH_DAY.
				Date today = new Date();
				Date tomorrow = DateUtils.getNextDay(today);
				String startDateString = DateUtils.format(today, DateUtils.YEAR_MONTH_DAY);
				String endDateString = DateUtils.format(tomorrow, DateUtils.YEAR_MONTH_DAY);

				appBehaviors = behaviorDatabase.queryAppBehaviors(userInfo.getId(), 5, startDateString, endDateString);

				// 上周分数
				startDateString = DateUtils.getPreviousMonday();
				endDateString = DateUtils.getPreviousSunday();
				lastWeekScores = behaviorDatabase.queryScores(userInfo.getId(), startDateString, endDateString);

				// 本周分数
				startDateString = DateUtils.getCurrentMonday();
				endDateString = DateUtils.getSunday();
				// In the screen-on queries that follow, this week runs from Monday to Sunday. Last
				// week's range ends on the date seven days before today, so it stops at the same
				// weekday last week: on a Thursday it ends on last Thursday.
				thisWeekScores = behaviorDatabase.queryScores(userInfo.getId(), startDateString, endDateString);
				
				// 本周屏幕亮起时间
				thisWeekScreenTimes = behaviorDatabase.queryScreenOnByHour(userInfo.getId(), DateUtils.getCurrentMonday(), DateUtils.getSunday());
				// 上周屏幕亮起时间
				lastWeekScreenTimes = behaviorDatabase.queryScreenOnByHour(userInfo.getId(), DateUtils.getPreviousMonday(),
						DateUtils.format(new Date(today.getTime() - 7 * 24 * 3600 * 1000L), DateUtils.YEAR_MONTH_DAY));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Skips drawing if the activity was collected after the queries finished.
			if (activityRef.get() != null) {
				DataAnalyseActivity activity = activityRef.get();
				activity.showPhoneBehavior(phoneBehavior);
				activity.showAppBehaviors(appBehaviors);
				activity.showScores(lastWeekScores, thisWeekScores, thisWeekScreenTimes, lastWeekScreenTimes);
			}
		}

	}
	
}
