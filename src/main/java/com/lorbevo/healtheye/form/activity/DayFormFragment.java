/*
 * Builds the daily analysis page: initViews wires a six-slice category pie chart, six behavior
 * rows and several buttons to this fragment, then starts LoadDataTask. The task reads today's
 * score, the total score and the phone-behavior record from the application's DataManager off the
 * main thread. Its onPostExecute writes the egg counts and passes the record to updateUsageTimes,
 * which fills the minute texts and installs a fresh app-usage adapter. bindPieDetail fills the
 * header for one slice with its share and minutes, and onClick logs an analytics event and opens
 * HarmHelpActivity with a per-row index. The task and bindPieDetail rely on database, which
 * initViews assigns.
 */
package com.lorbevo.healtheye.form.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.NumberUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.CriApplication;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseFragment;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.listener.DataChangeListener;
import com.lorbevo.healtheye.base.model.DbAppBehavior;
import com.lorbevo.healtheye.base.model.DbPhoneBehavior;
import com.lorbevo.healtheye.base.model.OwlStatus;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.base.view.chart.PieHollowChartView;
import com.lorbevo.healtheye.base.view.chart.PieSlice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日分析页面
 */
public class DayFormFragment extends CriBaseFragment implements View.OnClickListener, DataChangeListener {

    /**
     * Clickable owl head; OwlUtils sets its image in initViews, and it is registered with
     * setOnClickView although onClick has no case for its id.
     */
    private ImageView owlImage;

    /**
     * Each of these six texts shows one behavior's minutes and is recolored by updateUsageTimes
     * against a 20-minute threshold.
     */
    private TextView nightTimeText;
    private TextView shakeTimeText;
    private TextView darkTimeText;
    private TextView lightTimeText;
    private TextView lateralTimeText;
    private TextView morningTimeText;

    ListView appUseList;

    /**
     * Assigned from the application in initViews; LoadDataTask and bindPieDetail read it, so
     * neither may run before initViews.
     */
    DataManager database;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_day_form, container, false);

        initViews(rootView);
        return rootView;
    }


    /**
     * Replaced by a new instance on every updateUsageTimes call, so it is null until the first
     * LoadDataTask finishes; adjustListHeight dereferences it.
     */
    AppUsageAdapter appAdapter;

    private void initViews(View rootView) {
        // Read once here and handed to the pie listener; LoadDataTask and bindPieDetail re-read
        // the user from preferences on each run.
        UserInfo user = AppPreferences.getInstance(getContext()).getUserInfo();
        CriApplication app = (CriApplication) getActivity().getApplication();
        database = app.getDatabaseManager();

        View containerUsageDetail = rootView.findViewById(R.id.container_detail);

        PieHollowChartView chartView = (PieHollowChartView) rootView.findViewById(R.id.pie_chartview);
        chartView.setMinRatio(0.1f);
        // Slice order fixes the category index: 0 social, 1 video, 2 reading, 3 shopping, 4 games,
        // 5 other, matching the switch in bindPieDetail and the type passed to
        // sumAppUseTimeByType. The starting fractions add to 1.0 (5 × 0.15 + 0.25), and the last
        // slice carries a text label instead of an icon.
        List<PieSlice> items = new ArrayList<>();
        items.add(new PieSlice(-1195683, R.drawable.ic_pie_social, 0.15f));
        items.add(new PieSlice(-1536710, R.drawable.ic_pie_video, 0.15f));
        items.add(new PieSlice(-3193261, R.drawable.ic_pie_read, 0.15f));
        items.add(new PieSlice(-14790794, R.drawable.ic_pie_shop, 0.15f));
        items.add(new PieSlice(-13198399, R.drawable.ic_pie_game, 0.15f));
        items.add(new PieSlice(-10241084, "其他", 0.25f));
        chartView.setItemEntities(items);
        // The listener receives this fragment together with the detail container, the user and the
        // root view.
        chartView.setItemSelectedLinstener(new HealthTimeClickListener(this, containerUsageDetail, user, rootView));

        View btnWeekForm = rootView.findViewById(R.id.btn_week_form);
        View btnShop = rootView.findViewById(R.id.btn_online_shop);

        owlImage = (ImageView) rootView.findViewById(R.id.img_owl);
        View containerEgg = rootView.findViewById(R.id.container_egg);
        shakeTimeText = (TextView) rootView.findViewById(R.id.tv_time_waggle);
        nightTimeText = (TextView) rootView.findViewById(R.id.tv_time_night);
        lateralTimeText = (TextView) rootView.findViewById(R.id.tv_time_lie);
        darkTimeText = (TextView) rootView.findViewById(R.id.tv_time_nolight);
        lightTimeText = (TextView) rootView.findViewById(R.id.tv_time_strong);
        morningTimeText = (TextView) rootView.findViewById(R.id.tv_time_early);

        appUseList = (ListView) rootView.findViewById(R.id.lv_appuse_list);

        TextView tvEyeStatus = (TextView) rootView.findViewById(R.id.tv_eye_status);
        TextView tvSuggest = (TextView) rootView.findViewById(R.id.tv_eye_suggest);

        // Of this group only tv_eye_status and tv_eye_suggest have a case in onClick; the other
        // ids reach the default branch and do nothing.
        ActivityUtils.setOnClickView(this, btnWeekForm, btnShop, containerEgg, owlImage, tvEyeStatus, tvSuggest);

        View btnShake = rootView.findViewById(R.id.ctn_shake);
        View btnLatera = rootView.findViewById(R.id.ctn_lateral);
        View btnNight = rootView.findViewById(R.id.ctn_night);
        View btnDark = rootView.findViewById(R.id.ctn_dark);
        View btnLight = rootView.findViewById(R.id.ctn_light);
        View btnMorning = rootView.findViewById(R.id.ctn_morning);
        // Each row maps to a fixed HarmHelpActivity index in onClick: shake 0, lateral 1, night 2,
        // dark 3, light 4, morning 5.
        ActivityUtils.setOnClickView(this, btnShake, btnLatera, btnNight, btnDark, btnLight, btnMorning);

        OwlUtils.setOwlHeadImage(getContext(), owlImage);

        // load user data
        LoadDataTask loadDataTask = new LoadDataTask();
        // Queries run on a background thread; views are touched only in onPostExecute, back on the
        // main thread.
        loadDataTask.execute();
    }


    /**
     * Record values are divided by 60 and shown with a minutes suffix, and a row gets the first
     * color only when strictly over 20 minutes: 1500 gives 25.0 and the first color, exactly 1200
     * gives 20.0 and the second. A null record leaves all six texts untouched, but the adapter is
     * still replaced.
     */
    public void updateUsageTimes(DbPhoneBehavior behavior) {
        if (behavior != null) {
            // 摇晃
            double time = behavior.getShake() / 60.0;
            shakeTimeText.setText(NumberUtils.retain01(time) + "分钟");
            if (time > 20) {
                shakeTimeText.setTextColor(-2009758);
            } else {
                shakeTimeText.setTextColor(-14172850);
            }

            // 侧躺
            time = behavior.getLateral() / 60.0;
            lateralTimeText.setText(NumberUtils.retain01(time) + "分钟");
            if (time > 20) {
                lateralTimeText.setTextColor(-2009758);
            } else {
                lateralTimeText.setTextColor(-14172850);
            }

            // 无光照
            time = behavior.getDark() / 60.0;
            darkTimeText.setText(NumberUtils.retain01(time) + "分钟");
            if (time > 20) {
                darkTimeText.setTextColor(-2009758);
            } else {
                darkTimeText.setTextColor(-14172850);
            }

            // 强光照
            time = behavior.getLight() / 60.0;
            lightTimeText.setText(NumberUtils.retain01(time) + "分钟");
            if (time > 20) {
                lightTimeText.setTextColor(-2009758);
            } else {
                lightTimeText.setTextColor(-14172850);
            }

            // 凌晨
            time = behavior.getMorning() / 60.0;
            morningTimeText.setText(NumberUtils.retain01(time) + "分钟");
            if (time > 20) {
                morningTimeText.setTextColor(-2009758);
            } else {
                morningTimeText.setTextColor(-14172850);
            }

            // 夜晚
            time = behavior.getNight() / 60.0;
            nightTimeText.setText(NumberUtils.retain01(time) + "分钟");
            if (time > 20) {
                nightTimeText.setTextColor(-2009758);
            } else {
                nightTimeText.setTextColor(-14172850);
            }
        }

        // The new adapter starts with an empty list and replaces whatever the previous adapter
        // held; rows appear only once setBehaviors is called on it.
        appAdapter = new AppUsageAdapter();
        appUseList.setAdapter(appAdapter);
        // Item clicks go to DayFormItemClickListener, which receives this fragment.
        appUseList.setOnItemClickListener(new DayFormItemClickListener(this));
    }


    /**
     * The fields carry query results from doInBackground to onPostExecute, which Android runs on
     * the main thread after the background work returns.
     */
    private class LoadDataTask extends AsyncTask<Void, Integer, Void> {

        private DbPhoneBehavior behavior;

        private int eggsObtained;
        private int eggsOwned;

        @Override
        protected Void doInBackground(Void... params) {

            UserInfo user = AppPreferences.getInstance(getContext()).getUserInfo();
            // egg
            eggsObtained = database.sumScoreToday(user.getId());
            eggsOwned = database.sumScore(user.getId());

            // behavior
            behavior = database.queryPhoneBehavior(user.getId());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // owl status
            OwlStatus owlStatus = OwlUtils.getOwlStatus(eggsObtained);
            View rootView = getView();
            // getView returns null once the fragment view is gone; then no text and no adapter are
            // updated.
            if (rootView == null) {
                return;
            }

            TextView incomeText = (TextView) rootView.findViewById(R.id.tv_obtain);
            incomeText.setText(owlStatus.value + "");

            TextView ownText = (TextView) rootView.findViewById(R.id.tv_own);
            // The owned count excludes the status value and is clamped at zero: a total of 3 with
            // a value of 5 gives -2, shown as 0.
            eggsOwned -= owlStatus.value;
            eggsOwned = Math.max(eggsOwned, 0);
            ownText.setText(eggsOwned + "");

            updateUsageTimes(behavior);
        }
    }


    /**
     * 调整listview高度
     */
    final void adjustListHeight() {
        // Sizes the list to show every row without scrolling: each row is built and measured with
        // unspecified specs (measure(0, 0)), heights are summed and one divider per gap is added,
        // so three 100px rows with 2px dividers give 300 + 2 × 2 = 304. Needs appAdapter set by
        // updateUsageTimes.
        int totalHeight = 0;
        for (int i = 0; i < appAdapter.getCount(); i++) {
            View listItem = appAdapter.getView(i, null, appUseList);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = appUseList.getLayoutParams();
        params.height = totalHeight + (appUseList.getDividerHeight() * (appUseList.getCount() - 1));
        appUseList.setLayoutParams(params);
    }

    /**
     * 显示饼图选中项的详情
     *
     * @param rootView
     */
    final void bindPieDetail(View rootView, int position) {
        // The holder is created on the first call and reused, so its views always come from the
        // rootView passed that first time.
        if (titleHolder == null) {
            titleHolder = new PieTitleHolder();
            titleHolder.icon = (ImageView) rootView.findViewById(R.id.iv_ct_title_icon);
            titleHolder.percentText = (TextView) rootView.findViewById(R.id.tv_ct_title_type_percent);
            titleHolder.timeText = (TextView) rootView.findViewById(R.id.tv_ct_title_time);
        }

        String label = "";
        String percentLabel = "0%";
        int resId = 0;
        // Positions outside 0–5 keep an empty label and resource id 0.
        switch (position) {
            case 0:
                resId = R.drawable.ic_pie_social_l;
                label = "社交";
                break;
            case 1:
                resId = R.drawable.ic_pie_video_l;
                label = "视频";
                break;
            case 2:
                resId = R.drawable.ic_pie_read_l;
                label = "阅读";
                break;
            case 3:
                resId = R.drawable.ic_pie_shop_l;
                label = "购物";
                break;
            case 4:
                resId = R.drawable.ic_pie_game_l;
                label = "游戏";
                break;
            case 5:
                resId = R.drawable.ic_pie_other_l;
                label = "其他";
                break;
        }

        UserInfo user = AppPreferences.getInstance(getContext()).getUserInfo();
        // Both sums are queried on the calling thread before the percentage is built.
        float typeDuration = database.sumAppUseTimeByType(user.getId(), position);
        float total = database.sumAppUseTimeToday(user.getId());

        // The guard keeps "0%" when nothing was used today instead of dividing by zero; otherwise
        // 600 of 2400 gives 25, shown as a percentage after retain01.
        if (total > 0) {
            percentLabel = NumberUtils.retain01(typeDuration / total * 100) + "%";
        }

        // The same 600 seconds shows as 10 minutes, since durations are divided by 60.
        String timeText = NumberUtils.retain01(typeDuration / 60) + "分钟";
        // The percentage is appended to the category label after a tab, and both go into
        // percentText.
        label += "\t" + percentLabel;
        titleHolder.percentText.setText(label);
        titleHolder.timeText.setText(timeText);
        titleHolder.icon.setImageResource(resId);
    }


    @Override
    public void onClick(View v) {
        // Each case sends its own analytics event id; the status and suggestion texts only log the
        // event and open nothing.
        switch (v.getId()) {
            case R.id.tv_eye_status:
            case R.id.tv_eye_suggest:
                MobclickAgent.onEvent(getContext(), "btn_health_suggestion");
                break;

            case R.id.ctn_shake: {
                MobclickAgent.onEvent(getContext(), "btn_health_walk");
                Intent shakeIntent = new Intent();
                shakeIntent.setClass(getContext(), HarmHelpActivity.class);
                shakeIntent.putExtra(HarmHelpActivity.INDEX_EXTRA_KEY, 0);
                startActivity(shakeIntent);
                break;
            }

            case R.id.ctn_lateral: {
                MobclickAgent.onEvent(getContext(), "btn_health_bed");
                Intent latertalIntent = new Intent();
                latertalIntent.setClass(getContext(), HarmHelpActivity.class);
                latertalIntent.putExtra(HarmHelpActivity.INDEX_EXTRA_KEY, 1);
                startActivity(latertalIntent);
            }
            break;

            case R.id.ctn_night: {
                MobclickAgent.onEvent(getContext(), "btn_health_night");
                Intent nightIntent = new Intent();
                nightIntent.setClass(getContext(), HarmHelpActivity.class);
                nightIntent.putExtra(HarmHelpActivity.INDEX_EXTRA_KEY, 2);
                startActivity(nightIntent);
            }
            break;

            case R.id.ctn_dark: {
                MobclickAgent.onEvent(getContext(), "btn_health_dark");
                Intent darkIntent = new Intent();
                darkIntent.setClass(getContext(), HarmHelpActivity.class);
                darkIntent.putExtra(HarmHelpActivity.INDEX_EXTRA_KEY, 3);
                startActivity(darkIntent);
            }
            break;

            case R.id.ctn_light: {
                MobclickAgent.onEvent(getContext(), "btn_health_sun");
                Intent dazzlingIntent = new Intent();
                dazzlingIntent.setClass(getContext(), HarmHelpActivity.class);
                dazzlingIntent.putExtra(HarmHelpActivity.INDEX_EXTRA_KEY, 4);
                startActivity(dazzlingIntent);
            }
            break;

            case R.id.ctn_morning: {
                MobclickAgent.onEvent(getContext(), "btn_health_midnight");
                Intent earlyIntent = new Intent();
                earlyIntent.setClass(getContext(), HarmHelpActivity.class);
                earlyIntent.putExtra(HarmHelpActivity.INDEX_EXTRA_KEY, 5);
                startActivity(earlyIntent);
            }


            break;

            default:
                break;
        }
    }


    /**
     * The three DataChangeListener callbacks do nothing, so the page keeps the data loaded when
     * initViews ran.
     */
    @Override
    public void onScoreChanged() {

    }

    @Override
    public void onDateChagned() {

    }

    @Override
    public void onUserChaged() {

    }

    /**
     * 选中饼图
     */
    PieTitleHolder titleHolder;

    class PieTitleHolder {
        public ImageView icon;
        public TextView percentText;
        public TextView timeText;
    }


    /**
     * Backs appUseList with its own copy of behavior rows; each row's icon and label come from
     * PackageManager lookups on the row's app name.
     */
    class AppUsageAdapter extends BaseAdapter {
        List<DbAppBehavior> appBehaviors = new ArrayList<>();
        LayoutInflater inflater;

        public AppUsageAdapter() {
            // Needs the fragment attached to an activity at construction time.
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replaces the contents rather than the list reference, then notifies so the list redraws;
         * passing null makes addAll throw.
         */
        public void setBehaviors(List<DbAppBehavior> behaviors) {
            appBehaviors.clear();
            appBehaviors.addAll(behaviors);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return appBehaviors.size();
        }

        @Override
        public Object getItem(int position) {
            return getAppBehavior(position);
        }

        public DbAppBehavior getAppBehavior(int position) {
            return appBehaviors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag instead of inflating and
            // looking up views again.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_appbehavior_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.usageText = (TextView) convertView.findViewById(R.id.tv_usetime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DbAppBehavior behavior = getAppBehavior(position);
            if (null != behavior) {
                Drawable iconDrawable = null;
                ApplicationInfo info = null;
                try {
                    // The app name is used as a package name. Both lookups share one try block, so
                    // if the icon lookup throws, info stays null as well and the row falls back to
                    // ic_launcher and the raw app name.
                    iconDrawable = getActivity().getPackageManager()
                            .getApplicationIcon(behavior.getAppname());
                    info = getActivity().getPackageManager().getApplicationInfo(behavior.getAppname(),
                            PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (null != iconDrawable) {
                    holder.icon.setImageDrawable(iconDrawable);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_launcher);
                }

                if (null != info) {
                    CharSequence name = getActivity().getPackageManager().getApplicationLabel(info);
                    holder.nameText.setText(name);
                } else {
                    holder.nameText.setText(behavior.getAppname());
                }

                // Stored use time is divided by 60 before the minutes suffix, as in
                // updateUsageTimes.
                float duration = (float) (behavior.getUsetime() / 60.0);
                holder.usageText.setText(NumberUtils.retain01(duration) + "分钟");
            }
            return convertView;
        }
    }


    /**
     * Caches one row's views; getView stores it as the row view's tag.
     */
    private class ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView usageText;
    }
}
