/*
 * Runs the same join flow as the recipe task screen, but for any item through one shared layout
 * that shows the item's name and image. It normalizes a type extra, and before posting it sends
 * tracking events for the start-date choice, the day count and the per-day count. Both choice
 * groups start on their second child, and the calendar icon rebuilds and shows a date dialog whose
 * confirm button sets beginDate. After the join post returns, hasJoined is set and the item lists
 * are refetched into AppPreferences before RecipeListActivity opens. Later join taps only refetch.
 */
package com.lorbevo.healtheye.recipe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.statistics.EventTracker;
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

public class SingleTaskActivity extends DisplayParentActivity implements View.OnClickListener {
    private static final int DEFAULT_FLAG = 1;

    private RadioGroup durationGroup;
    private RadioGroup countGroup;
    private int taskDays;
    private int taskCount;

    private TextView nameView;
    private ImageView itemImage;
    TextView startTimeView;

    String beginDate;

    private DateSelectedDialog dateDialog;
    DateSelectedDialog.Builder dateDialogBuilder;
    private AppPreferences appData;
    ItemTable item;
    private String type;
    String itemKey;

    boolean hasJoined = false;
    boolean isUpdating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Normalizes type to recipe, test or train; any value other than recipe or test becomes
        // train.
        type = getIntent().getStringExtra("type");

        if (type.equals("recipe")) {
            type = "recipe";
        } else if (type.equals("test")) {
            type = "test";
        } else {
            type = "train";
        }

        // The key selects the ItemTable entry whose name and image bindViews shows, and it is sent
        // as pNumber when joining.
        itemKey = getIntent().getStringExtra("key");
        appData = AppPreferences.getInstance(appContext);
        item = ItemsUtils.initItemTable().get(itemKey);

        addContentLayout(R.layout.recipe_activity_task_single);
        setTitleText("\u52a0\u5165\u4efb\u52a1");
        // buildDateDialog must run first so dateDialog exists before the calendar can be tapped.
        buildDateDialog();
        bindViews();
    }


    private void bindViews() {
        durationGroup = (RadioGroup) findViewById(R.id.rg1);
        // Preselects the second child of each group by view id, which readTaskChoices turns into
        // days and count.
        durationGroup.check(durationGroup.getChildAt(1).getId());
        countGroup = (RadioGroup) findViewById(R.id.rg2);
        countGroup.check(countGroup.getChildAt(1).getId());

        durationGroup.getCheckedRadioButtonId();
        nameView = (TextView) findViewById(R.id.tv_item);
        // Name and image come from the table entry looked up in onCreate.
        nameView.setText(item.getName());
        itemImage = (ImageView) findViewById(R.id.img_item);
        itemImage.setImageResource(item.getImgid());
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        ActivityUtils.setOnClickView(this, findViewById(R.id.btn_join), findViewById(R.id.img_calendar));

    }

    private void readTaskChoices() {
        // Maps the checked buttons to numbers; for example, rb_duration2 and rb_count3 give
        // taskDays 7 and taskCount 3. An unmatched id leaves the previous value.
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
                // Replaces the dialog on each tap. Nulling the builder is needed because
                // buildDateDialog only builds when it is null.
                if (dateDialog != null) {
                    dateDialog.cancel();
                    dateDialogBuilder = null;
                    buildDateDialog();
                }
                dateDialog.show();
                break;
            case R.id.btn_join:
                // The first tap posts the join; after the response sets hasJoined, taps only
                // refresh the item lists.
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
        // Builds once and is reused until onClick clears the builder.
        if (dateDialogBuilder == null) {
            dateDialogBuilder = new DateSelectedDialog.Builder(this);
            dateDialogBuilder = dateDialogBuilder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    // Shows the picked date's display text and keeps its value in beginDate for
                    // the request.
                    startTimeView.setText(dateDialogBuilder.getSelectedDateText());
                    beginDate = dateDialogBuilder.getSelectedDate();
                }
            }).setNegativeButton("\u53d6\u6d88", null);

            dateDialog = dateDialogBuilder.create();
        }
    }

    private void submitJoinTask() {
        // Without a key, a toast is shown and no request is sent.
        if (itemKey == null) {
            ActivityUtils.showToast(context, "\u9519\u8bef");
            return;
        } else {
            readTaskChoices();
            UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
            RqJoinTask joinTask = new RqJoinTask();
            joinTask.setId(userInfo.getId());
            joinTask.setpNumber(itemKey);
            // The start-date event is logged before the default is filled in, so it records
            // whether the user chose a date. The fallback then stores today in
            // DateUtils.YEAR_MONTH_DAY format, which a later submit reuses.
            if (beginDate == null){
                EventTracker.trackEvent(context, "event_make_plane", "\u66f4\u6539\u65e5\u671f", "\u4eca\u65e5\u5f00\u59cb");
                beginDate = DateUtils.format(Calendar.getInstance().getTime(),DateUtils.YEAR_MONTH_DAY);
            } else {
                EventTracker.trackEvent(context, "event_make_plane", "\u66f4\u6539\u65e5\u671f", "\u975e\u4eca\u65e5\u5f00\u59cb");
            }
            // Days and count are logged as strings; for example, 7 and 2 are sent as "7" and "2".
            EventTracker.trackEvent(context, "event_make_plane", "\u5929\u6570\u9009\u62e9", taskDays + "");
            EventTracker.trackEvent(context, "event_make_plane", "\u6bcf\u5929\u6b21\u6570", taskCount + "");
            joinTask.setBeginDate(beginDate);
            joinTask.setTaskDays(taskDays);
            joinTask.setTaskCount(taskCount);
            showLoading("\u4e0a\u4f20\u6570\u636e\u4e2d");
            // The reply is parsed as RqJoinTask. On response the loader is dismissed, hasJoined is
            // set and the item refresh starts as a second request.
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
        // Local final copy for use inside the anonymous listener; it shadows the field.
        final AppPreferences appData = AppPreferences.getInstance(appContext);
        UserInfo userInfo = appData.getUserInfo();
        if (type == null) {
            ActivityUtils.showToast(context, "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5!");
            return;
        }
        showLoading("\u66f4\u65b0\u6570\u636e\u4e2d");
        RqItemsInfo_All reqModel = new RqItemsInfo_All();
        reqModel.setId(userInfo.getId());
        GetRequest<RqItemsInfo_All> request = new GetRequest<RqItemsInfo_All>(reqModel,
                new DefaultHttpListener<RqItemsInfo_All>(context) {
                    @Override
                    public Type getType() {
                        return RqItemsInfo_All.class;
                    }

                    @Override
                    public void onResponse(int status, String info, int pageTotal, RqItemsInfo_All response) {
                        dismissLoading();
                        // Both stored item lists are overwritten with the server's before
                        // RecipeListActivity is started.
                        appData.setOfflineItems(response.getOfflineItemList());
                        appData.setOnlineItems(response.getOnlineItemList());

                        Intent intent = new Intent(SingleTaskActivity.this, RecipeListActivity.class);
                        startActivity(intent);
                    }
                });
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }
}
