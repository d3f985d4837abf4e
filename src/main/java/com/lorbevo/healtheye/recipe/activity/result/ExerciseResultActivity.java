/*
 * Shows the result of a finished training exercise, identified by the "key" extra, and suggests
 * two other exercises. onCreate loads the item table and clears the train bubble flag in initData,
 * titles the screen from the exercise's item, builds the views, and then posts a completion record
 * for the key. The join button either closes the screen or opens SingleTaskActivity for the same
 * key, and a RESULT_FINISH reply from that page closes this screen. Suggestion taps are logged
 * with EventTracker before their activity starts, and retry relaunches the same exercise.
 */
package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.statistics.EventTracker;
import com.lorbevo.healtheye.common.model.BubbleConfig;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.recipe.activity.SingleTaskActivity;
import com.lorbevo.healtheye.recipe.model.ItemTable;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;
import com.lorbevo.healtheye.recipe.model.RqItemsInfo_All;
import com.lorbevo.healtheye.recipe.model.RqSubmitItem;

import java.util.Map;
import java.util.Random;

public class ExerciseResultActivity extends DisplayParentActivity implements View.OnClickListener {
    /**
     * Value 1 (Activity.RESULT_FIRST_USER), the only result code that makes onActivityResult close
     * this screen.
     */
    private static final int RESULT_FINISH = 1;

    //----------------l----------------- Members ----------------------//

    Map<String, ItemTable> itemTables;
    ItemTable firstItem, secondItem;

    ImageView firstImage, secondImage, resultImage;
    TextView firstNameView, secondNameView;
    /**
     * Key of the exercise just done, from the "key" extra; it picks the title, is excluded from
     * the suggestions, and is sent as pNumber, as the retry key and to SingleTaskActivity.
     */
    String exerciseKey;
    AppPreferences session;
    private TextView feedbackButton;

    String[] exerciseKeys = ItemsUtils.exerciseKeyArray();

    /**
     * Three backgrounds; initViews picks one at random for resultImage each time the screen is
     * built.
     */
    private int[] resultBackgrounds = new int[]{
            R.drawable.result_bg_cheer_small, R.drawable.result_bg_good_small, R.drawable.result_bg_insist_small
    };

    /**
     * Read from the "isMark" and "isRecommend" extras in initViews; onClick uses them to decide
     * what the join button does.
     */
    boolean marked = false;
    boolean finished = false;

    private boolean recommended = false;


    //----------------l----------------- Override ----------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.result_activity_exercise);

        // Must come before the title lookup, which reads itemTables.
        initData();

        exerciseKey = getIntent().getStringExtra("key");

        // When the extra is present, the key must be in itemTables, because getName is called on
        // the lookup without a null check.
        if (null != exerciseKey) {
            setTitleText(itemTables.get(exerciseKey).getName());
        }

        initViews();
        // Runs even when exerciseKey is null, in which case pNumber is sent as null.
        submitResult();
    }

    //----------------l----------------- Private ----------------------//

    /**
     * 1. 从单例读取item的信息<br>
     * 2. 重置气泡图标状态<br>
     */
    private void initData() {
        session = AppPreferences.getInstance(this);
        itemTables = ItemsUtils.initItemTable();

        // 重置不伤眼图标的状态
        BubbleConfig bubbleConfig = session.getBubbleConfig();
        // Clears unuseTrain, where ColorResultActivity clears unuseTest; the config is read,
        // changed and written back through session.
        bubbleConfig.setUnuseTrain(false);
        session.saveBubbleConfig(bubbleConfig);
    }

    /**
     * 1. 随机从list中拿到两个item<br>
     * 2. 绘制UI<br>
     */
    private void initViews() {
        // Feedback button built in code and handed to addActionBar; its clicks go to
        // ExerciseFeedbackListener.
        feedbackButton = new TextView(this);
        feedbackButton.setText("吐槽");
        ColorStateList colorsl = this.getResources().getColorStateList(R.color.cm_selector_txt_white);
        feedbackButton.setTextColor(colorsl);
        feedbackButton.setGravity(Gravity.CENTER);
        feedbackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams layoutdata = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        int padding = (int) DimenUtils.dip2px(context, 4);
        feedbackButton.setPadding(padding, 0, padding, 0);
        layoutdata.rightMargin = (int) DimenUtils.dip2px(context, 6);
        feedbackButton.setLayoutParams(layoutdata);
        addActionBar(feedbackButton);
        feedbackButton.setOnClickListener(new ExerciseFeedbackListener(this));

        // 随机出两个数值
        Random random = new Random();
        // abs of nextInt() % length yields 0..length-1, because % keeps a negative dividend's
        // sign: nextInt() = -13 with 4 keys gives -1, then 1.
        int first = Math.abs(random.nextInt() % exerciseKeys.length);
        int second = Math.abs(random.nextInt() % exerciseKeys.length);

        // 循环确保随机出的值不重复
        while (exerciseKeys[first].equals(exerciseKey)) {
            first = Math.abs(random.nextInt() % exerciseKeys.length);
        }

        // first has already been rerolled until it is not the current exercise; second is rerolled
        // until it differs from first and from the current exercise. A null exerciseKey matches
        // nothing, so then only first != second is enforced. Both loops end only if the pool holds
        // at least two keys other than exerciseKey.
        while ((first == second) || exerciseKeys[second].equals(exerciseKey)) {
            second = Math.abs(random.nextInt() % exerciseKeys.length);
        }

        // 填充UI
        firstItem = itemTables.get(exerciseKeys[first]);
        secondItem = itemTables.get(exerciseKeys[second]);

        View layout1 = findViewById(R.id.ll1);
        View layout2 = findViewById(R.id.ll2);
        // Unlike ColorResultActivity, this screen casts the join view to Button and keeps it
        // local.
        Button joinButton = (Button) findViewById(R.id.btn_join);
        View retryButton = findViewById(R.id.btn_retry);

        resultImage = (ImageView) findViewById(R.id.img_result);
        // Reuses the same Random; abs keeps the background index in 0..2.
        resultImage.setImageResource(resultBackgrounds[Math.abs(random.nextInt() % resultBackgrounds.length)]);

        firstImage = (ImageView) findViewById(R.id.img1);
        secondImage = (ImageView) findViewById(R.id.img2);
        firstNameView = (TextView) findViewById(R.id.tv1);
        secondNameView = (TextView) findViewById(R.id.tv2);

        if (null != firstItem) {
            firstImage.setImageResource(firstItem.getImgid());
            firstNameView.setText(firstItem.getName());
        } else {
            firstImage.setVisibility(View.GONE);
        }

        if (null != secondItem) {
            secondImage.setImageResource(secondItem.getImgid());
            secondNameView.setText(secondItem.getName());
        } else {
            secondImage.setVisibility(View.GONE);
        }

        // 初始化未完成的任务界面
        marked = getIntent().getBooleanExtra("isMark", false);
        // Both extras produce the same label; with neither set, the layout's own text stays.
        if (marked) {
            joinButton.setText("完 成");
        }

        recommended = getIntent().getBooleanExtra("isRecommend", false);

        if (recommended) {
            joinButton.setText("完 成");
        }

        // Hands the four clickable views to ActivityUtils.setOnClickView with this activity;
        // onClick switches on their ids.
        ActivityUtils.setOnClickView(this, layout1, layout2, joinButton, retryButton);
    }

    //----------------l----------------- Implement ----------------------//

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 两个可点击的图标
            case R.id.ll1: {
                // Logged under event_train_once with the suggestion's name, then its activity
                // starts with isRecommend=true and this screen finishes.
                EventTracker.trackEvent(appContext, "event_train_once", "推荐内容点击", firstItem.getName());
                intent = new Intent();
                intent.setClass(ExerciseResultActivity.this, firstItem.getCls());
                intent.putExtra("isRecommend", true);
                ExerciseResultActivity.this.startActivity(intent);

                ExerciseResultActivity.this.finish();
                break;
            }
            case R.id.ll2: {
                EventTracker.trackEvent(appContext, "event_train_once", "推荐内容点击", secondItem.getName());
                intent = new Intent();
                intent.setClass(this, secondItem.getCls());
                intent.putExtra("isRecommend", true);
                ExerciseResultActivity.this.startActivity(intent);

                ExerciseResultActivity.this.finish();

                break;
            }
            // 完成按钮
            case R.id.btn_join:
                // recommended wins over marked: a recommended visit always just closes; otherwise
                // an unmarked exercise opens the task page and a marked one closes.
                if(recommended){
                    ExerciseResultActivity.this.finish();
                }else {
                    if (!marked) {
                        openSingleTask();
                    } else {
                        ExerciseResultActivity.this.finish();
                    }
                }
                break;
            case R.id.btn_retry:
                // Relaunches the same exercise with the same isMark. Without a known exerciseKey
                // there is nothing to relaunch, so the tap is ignored.
                ItemTable retryItem = ItemsUtils.initItemTable().get(exerciseKey);
                if (null == retryItem) {
                    break;
                }
                intent = new Intent(context, retryItem.getCls());
                intent.putExtra("key", exerciseKey);
                intent.putExtra("isMark", marked);
                ExerciseResultActivity.this.startActivity(intent);
                ExerciseResultActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到任务详情页面
     */
    private void openSingleTask() {
        // Sends this exercise's key with type "train"; onActivityResult does not check request
        // code 0.
        Intent intent = new Intent(context, SingleTaskActivity.class);
        intent.putExtra("key", exerciseKey);
        intent.putExtra("isMark", marked);
        intent.putExtra("type", "train");
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other codes (RESULT_OK = -1, RESULT_CANCELED = 0) leave the screen open.
        if (resultCode == RESULT_FINISH) {
            finish();
        }
    }

    //----------------l----------------- Network ----------------------//

    /**
     * 上传用户任务测试结果<br>
     */
    private void submitResult() {

        AppPreferences session = AppPreferences.getInstance(appContext);
        UserInfo user = session.getUserInfo();
        RqSubmitItem reqData = new RqSubmitItem();
        reqData.setId(user.getId());
        // The result is always an empty string here, whereas ColorResultActivity leaves it unset
        // when the "result" extra is blank.
        reqData.setResult("");
        reqData.setpNumber(exerciseKey);
        PostRequest request = new PostRequest<>(
                reqData, new ExerciseSubmitCallback(this, context));

        // Queued only; ExerciseSubmitCallback handles the reply after onCreate returns.
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }

    /**
     * 获取推荐项目信息<br>
     */
    final void fetchItemsAll() {
        // Fetches the user's items with only the user id set and no type, unlike
        // ColorResultActivity's fetch; ExerciseItemsCallback receives the response along with
        // session. The method is final and package-private.
        AppPreferences session = AppPreferences.getInstance(appContext);
        UserInfo userInfo = session.getUserInfo();
        RqItemsInfo_All reqData = new RqItemsInfo_All();
        reqData.setId(userInfo.getId());
        GetRequest request = new GetRequest<>(reqData, new ExerciseItemsCallback(this, context, session));
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }
}
