/*
 * Lets the user join a task for one item whose layout is chosen by the intent's key; an unknown
 * key finishes the activity at once. Both choice groups start on their second child, and a date
 * dialog can set the start date. Tapping join reads the duration and per-day count, posts an
 * RqJoinTask for the current user, and on response sets hasJoined and fetches all item info. Later
 * taps skip the post and only refetch. The fetch stores the offline and online item lists in
 * AppPreferences and then opens RecipeListActivity.
 */
package com.lorbevo.healtheye.recipe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.DefaultHttpListener;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.recipe.model.ItemTable;
import com.lorbevo.healtheye.recipe.model.RqItemsInfo_All;
import com.lorbevo.healtheye.recipe.model.RqJoinTask;
import com.lorbevo.healtheye.recipe.view.DateSelectedDialog;

import java.lang.reflect.Type;
import java.util.Calendar;

public class RecipeTaskActivity extends DisplayParentActivity implements View.OnClickListener {
    private static final int DEFAULT_FLAG = 1;

    private RadioGroup durationGroup;
    private RadioGroup countGroup;
    /**
     * Task length in days (3, 7 or 14) from durationGroup; it keeps its previous value, 0 at
     * first, if the checked id matches no case.
     */
    private int taskDays;
    /**
     * Times per day (1, 2 or 3) from countGroup, with the same fallback as taskDays.
     */
    private int taskCount;

    TextView startTimeView;
    private TextView titleView2;
    private TextView durationView;
    private TextView infoView;

    /**
     * Start date value from the date dialog. It is null until the user confirms a date, and then
     * submitJoinTask fills in today.
     */
    String beginDate;

    private DateSelectedDialog dateDialog;
    DateSelectedDialog.Builder dateDialogBuilder;
    private AppPreferences appData;
    ItemTable item;
    private String itemKey;

    /**
     * Set once the join post returns; after that, the join button only refetches item info.
     */
    boolean hasJoined = false;
    boolean isUpdating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemKey = getIntent().getStringExtra("key");
        appData = AppPreferences.getInstance(appContext);
        item = ItemsUtils.initItemTable().get(itemKey);

        // Each listed key selects its own layout. Any other key finishes and returns before the
        // dialog and views are built.
        if (itemKey.equals("eba1nac5fm6cdj99")) {
            addContentLayout(R.layout.recipe_activity_task_dryeye);
        } else if (itemKey.equals("cjs0jfjbzauca3bc")) {
            addContentLayout(R.layout.recipe_activity_task_screen);
        } else if (itemKey.equals("nv1kxq2trglmvma0")) {
            addContentLayout(R.layout.recipe_activity_task_blackboard);
        } else if (itemKey.equals("92umb6muv63z2pmy")) {
            addContentLayout(R.layout.recipe_activity_task_blood);
        } else {
            finish();
            return;
        }

        setTitleText("\u52a0\u5165\u4efb\u52a1");

        // The dialog's positive listener reads startTimeView, which bindViews sets next; this
        // order works because the listener only runs on a later tap.
        buildDateDialog();
        bindViews();
    }


    private void bindViews() {
        durationGroup = (RadioGroup) findViewById(R.id.rg1);
        // Preselects the second child of each group by its view id, so readTaskChoices sees that
        // option unless the user changes it.
        durationGroup.check(durationGroup.getChildAt(1).getId());
        countGroup = (RadioGroup) findViewById(R.id.rg2);
        countGroup.check(countGroup.getChildAt(1).getId());

        durationGroup.getCheckedRadioButtonId();

        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        titleView2 = (TextView) findViewById(R.id.tv_title);

        durationView = (TextView) findViewById(R.id.tv_duration);
        infoView = (TextView) findViewById(R.id.tv_info);

        if (itemKey != null) {
            titleView2.setText(item.getName());
        }

        // Registers this activity as the click listener for the join button and calendar icon;
        // onClick dispatches by view id.
        ActivityUtils.setOnClickView(this, findViewById(R.id.btn_join), findViewById(R.id.img_calendar));

    }


    private void readTaskChoices() {
        // Maps the checked buttons to numbers. For example, rb_duration3 with rb_count1 gives
        // taskDays 14 and taskCount 1.
        switch (durationGroup.getCheckedRadioButtonId()) {
            case R.id.rb_duration1:
                taskDays = 3;
                break;
            case R.id.rb_duration2:
                taskDays = 7;
                break;
            case R.id.rb_duration3:
                taskDays = 14;
                break;
            default:
                break;
        }
        switch (countGroup.getCheckedRadioButtonId()) {
            case R.id.rb_count1:
                taskCount = 1;
                break;
            case R.id.rb_count2:
                taskCount = 2;
                break;
            case R.id.rb_count3:
                taskCount = 3;
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_calendar:
                // Cancels the old dialog and builds a fresh one on each tap. Clearing
                // dateDialogBuilder is required, because buildDateDialog only builds when the
                // builder is null.
                if (dateDialog != null) {
                    dateDialog.cancel();
                    dateDialogBuilder = null;
                    buildDateDialog();
                }
                dateDialog.show();
                break;
            case R.id.btn_join:
                // The first tap reads the choices and posts the join; once hasJoined is set, taps
                // go straight to the item refresh.
                if (hasJoined == false) {
                    readTaskChoices();
                    submitJoinTask();
                } else {

                    updateItemsInfo();
                }
                break;
            default:
                break;
        }
    }

    private void buildDateDialog() {
        // Repeated calls do nothing until onClick clears the builder.
        if (dateDialogBuilder == null) {
            dateDialogBuilder = new DateSelectedDialog.Builder(this);
            dateDialogBuilder = dateDialogBuilder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    // The confirmed date goes two ways: its display text to the label, and its
                    // value to beginDate for the join request.
                    startTimeView.setText(dateDialogBuilder.getSelectedDateText());
                    beginDate = dateDialogBuilder.getSelectedDate();
                }
            }).setNegativeButton("\u53d6\u6d88", null);

            dateDialog = dateDialogBuilder.create();
        }
    }

    private void submitJoinTask() {
        // The key comes from the intent; without it a toast is shown and nothing is sent.
        if (itemKey == null) {
            ActivityUtils.showToast(context, "\u9519\u8bef");
            return;
        } else {
            readTaskChoices();
            UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
            RqJoinTask joinTask = new RqJoinTask();
            joinTask.setId(userInfo.getId());
            joinTask.setpNumber(itemKey);
            // Defaults to today in DateUtils.YEAR_MONTH_DAY format when no date was confirmed. The
            // default is stored in beginDate, so a later submit reuses it.
            if (beginDate == null){
                beginDate = DateUtils.format(Calendar.getInstance().getTime(),DateUtils.YEAR_MONTH_DAY);
            }
            joinTask.setBeginDate(beginDate);
            joinTask.setTaskDays(taskDays);
            joinTask.setTaskCount(taskCount);
            showLoading("\u4e0a\u4f20\u6570\u636e\u4e2d");
            // getType tells the listener to parse the reply as RqJoinTask. On response it
            // dismisses the loader, sets hasJoined and chains the item refresh as a second
            // request.
            PostRequest<RqJoinTask> request = new PostRequest<RqJoinTask>(joinTask, new DefaultHttpListener<RqJoinTask>(context) {
                @Override
                public Type getType() {
                    return RqJoinTask.class;
                }

                @Override
                public void onResponse(int status, String info, int pageTotal, RqJoinTask response) {
                    dismissLoading();
                    hasJoined = true;
                    updateItemsInfo();
                }
            });
            NetworkHandler.getInstance(appContext).addToRequestQueue(request);
        }
    }

    /**
     * 获取所有条目信息
     */
    final void updateItemsInfo() {
        // Local final copy so the anonymous listener below can use it; it shadows the field of the
        // same name.
        final AppPreferences appData = AppPreferences.getInstance(appContext);
        UserInfo userInfo = appData.getUserInfo();

        showLoading("\u66f4\u65b0\u6570\u636e\u4e2d");
        RqItemsInfo_All reqModel = new RqItemsInfo_All();
        reqModel.setId(userInfo.getId());
        GetRequest<RqItemsInfo_All> request = new GetRequest<>(reqModel,
                new DefaultHttpListener<RqItemsInfo_All>(context) {
                    @Override
                    public Type getType() {
                        return RqItemsInfo_All.class;
                    }

                    @Override
                    public void onResponse(int status, String info, int pageTotal, RqItemsInfo_All response) {
                        dismissLoading();
                        // Both stored item lists are replaced with the server's before the list
                        // screen is started.
                        appData.setOfflineItems(response.getOfflineItemList());
                        appData.setOnlineItems(response.getOnlineItemList());

                        Intent intent = new Intent(RecipeTaskActivity.this, RecipeListActivity.class);
                        startActivity(intent);
                    }
                });
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }
}
