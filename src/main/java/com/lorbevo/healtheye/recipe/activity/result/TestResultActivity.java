/*
 * Shows the outcome of an eye test and sends it to the server. onCreate adds the layout, loads the
 * item table, reads the grade, text, label, isMark and key extras, picks two different random
 * exercise recommendations and posts the result. A tap on a recommendation opens that exercise.
 * The join button finishes a marked session or opens training for the same key. Retry relaunches
 * the test. When training returns result code 1, this screen closes too.
 */
package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.apache.commons.lang.StringUtils;

public class TestResultActivity extends DisplayParentActivity implements View.OnClickListener {
    /**
     * Training must return exactly 1 here for this screen to close; Activity.RESULT_OK is -1 and
     * does not match.
     */
    private final static int RESULT_FINISH = 1;
    private AppPreferences appData;

    // 推荐的条目
    private ItemTable firstRecommend;
    /**
     * Both are looked up from exerciseKeys at distinct indices; a key missing from the table
     * leaves the field null and hides its layout.
     */
    private ItemTable secondRecommend;
    private String testKey;

    //条目列表
    private Map<String, ItemTable> itemTables;

    private TextView joinButton;
    private TextView resultText;

    private ImageView resultImage;
    /**
     * Index into resultImages, so only 0, 1 or 2 are valid.
     */
    private int grade;

    /**
     * Label sent to the server; a blank value leaves the request's result unset.
     */
    private String result;

    private TextView firstItemName;
    private TextView secondItemName;
    private ImageView firstItemImage;
    private ImageView secondItemImage;

    /**
     * Needs at least two keys: with one, the loop picking a distinct second index never ends, and
     * with none the modulo throws ArithmeticException.
     */
    private String[] exerciseKeys = ItemsUtils.exerciseKeyArray();
    private String resultString;

    private TextView complaintButton;

    /**
     * Indexed by grade: 0 gives the good image, 1 the not-bad image and 2 the bad image.
     */
    private int[] resultImages = {
            R.drawable.result_bg_good_small,
            R.drawable.result_bg_notbad_small,
            R.drawable.result_bg_bad_small,
    };

    /**
     * Read from the isMark extra in initViews; when true, the join button finishes instead of
     * starting training.
     */
    private boolean marked = false;
    boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化布局
        addContentLayout(R.layout.result_activity_test);
        // 初始化数值
        initData();
        testKey = getIntent().getStringExtra("key");
        if (testKey != null) {
            setTitleText(itemTables.get(testKey).getName());
        }
        // Needs the layout added above. It calls initData again, so the session
        // load and bubble flag run twice per creation.
        initViews();
        // Must follow initViews, because result, which the submit sends, is only read from the
        // intent there.
        submitTestResult();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        appData = AppPreferences.getInstance(this);
        itemTables = ItemsUtils.initItemTable();

        // Persists the unuseTest bubble flag each time data is initialised.
        BubbleConfig bubbleConfig = appData.getBubbleConfig();
        bubbleConfig.setUnuseTest(true);
        appData.saveBubbleConfig(bubbleConfig);
    }

    /**
     * 设置初始化布局
     */
    private void initViews() {
        // 标题栏添加按钮:吐槽
        complaintButton = new TextView(this);
        complaintButton.setText("吐槽");
        ColorStateList colorList=getResources().getColorStateList(R.color.cm_selector_txt_white);
        complaintButton.setTextColor(colorList);
        complaintButton.setGravity(Gravity.CENTER);
        complaintButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        int paddingHor = (int) DimenUtils.dip2px(context, 4);
        complaintButton.setPadding(paddingHor, 0, paddingHor, 0);
        rllp.rightMargin = (int) DimenUtils.dip2px(context, 6);
        complaintButton.setLayoutParams(rllp);
        addActionBar(complaintButton);
        complaintButton.setOnClickListener(new ComplaintClickListener(this));

        initData();

        Random random = new Random();
        // The remainder lies strictly between -length and length, so abs gives 0..length-1; e.g.
        // nextInt -7 with 5 keys gives -2, then 2.
        int firstRecoIndex = Math.abs(random.nextInt() % exerciseKeys.length);
        int secondRecoIndex = Math.abs(random.nextInt() % exerciseKeys.length);
        // Redraws until the second index differs, so the same exercise is never recommended twice.
        while (secondRecoIndex == firstRecoIndex) {
            secondRecoIndex = Math.abs(random.nextInt() % exerciseKeys.length);
        }
        firstRecommend = itemTables.get(exerciseKeys[firstRecoIndex]);
        secondRecommend = itemTables.get(exerciseKeys[secondRecoIndex]);

        View firstItemLayout = findViewById(R.id.ll1);// 获取第一个建议布局
        View secondItemLayout = findViewById(R.id.ll2);// 获取第二个建议布局
        joinButton = (TextView) findViewById(R.id.btn_join);// 开始训练
        View retryButton = findViewById(R.id.btn_retry);// 重新开始测试
        resultImage = (ImageView) findViewById(R.id.img_result);
        // A missing grade defaults to 1, which shows the not-bad image.
        grade = (int) getIntent().getIntExtra("grade", 1);
        resultText = (TextView) findViewById(R.id.tv_result);
        resultString = getIntent().getStringExtra("resultString");
        result = getIntent().getStringExtra("result");
        // 根据测试结果给出关于眼睛健康的描述

        if (resultString == null) {
            resultString = "";
        } else {
            resultText.setVisibility(View.VISIBLE);
            resultText.setText(resultString);
        }

        resultImage.setImageResource(resultImages[grade]);

        firstItemImage = (ImageView) findViewById(R.id.img1);
        secondItemImage = (ImageView) findViewById(R.id.img2);
        firstItemName = (TextView) findViewById(R.id.tv1);
        secondItemName = (TextView) findViewById(R.id.tv2);

        if (firstRecommend != null){
            firstItemImage.setImageResource(firstRecommend.getImgid());
            firstItemName.setText(firstRecommend.getName());
        } else {
            // Hiding the layout keeps a null recommendation from ever being tapped in onClick.
            firstItemLayout.setVisibility(View.GONE);
        }

        if (secondRecommend != null) {
            secondItemImage.setImageResource(secondRecommend.getImgid());
            secondItemName.setText(secondRecommend.getName());
        } else {
            secondItemLayout.setVisibility(View.GONE);
        }

        marked = getIntent().getBooleanExtra("isMark",false);

        if (marked) {
            // In a marked session join means done, so its label changes to match.
            joinButton.setText("完 成");
        }

        // 绑定相关监听
        ActivityUtils.setOnClickView(this, firstItemLayout, secondItemLayout, joinButton, retryButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll1:
                // Logs which recommended item was chosen, then opens its screen and closes this
                // one.
                EventTracker.trackEvent(appContext, "event_test_once",
                        "推荐内容点击", firstRecommend.getName());
                Intent intentItem = new Intent();
                intentItem.setClass(this, firstRecommend.getCls());
                intentItem.putExtra("isRecommend", true);
                startActivity(intentItem);
                this.finish();
                break;
            case R.id.ll2:
                EventTracker.trackEvent(appContext, "event_test_once",
                        "推荐内容点击", secondRecommend.getName());
                intentItem = new Intent();
                intentItem.setClass(this, secondRecommend.getCls());
                intentItem.putExtra("isRecommend", true);
                startActivity(intentItem);
                this.finish();
                break;
            // Marked sessions just close; otherwise training starts for the same test key.
            case R.id.btn_join:
                if (marked) {
                    this.finish();
                } else {
                    openSingleTask();
                }
                break;
            case R.id.btn_retry:
                // Restarts the test screen for testKey with the same isMark. Without a known
                // testKey there is nothing to restart, so the tap is ignored.
                ItemTable retryItem = ItemsUtils.initItemTable().get(testKey);
                if (null == retryItem) {
                    break;
                }
                // Relaunches the test screen, so this result screen is finished rather than left
                // behind.
                intentItem = new Intent(context, retryItem.getCls());
                intentItem.putExtra("key", testKey);
                intentItem.putExtra("isMark", marked);
                startActivity(intentItem);
                this.finish();
                break;
        }
    }

    /**
     * 开始跳转到训练界面
     * 已知用户想要接着锻炼眼睛，根据当前测试的key值进行跳转
     */
    private void openSingleTask() {
        // Started for a result so that onActivityResult can close this screen when training
        // reports code 1.
        Intent intent = new Intent();
        intent.setClass(context, SingleTaskActivity.class);
        intent.putExtra("key", testKey);
        intent.putExtra("isMark", marked);
        intent.putExtra("type", "train");
        startActivityForResult(intent, 0);
    }


    /**
     * 训练完成时结束当前页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_FINISH) {
            finish();
        }
    }

    /**
     * 提交测试结果
     */
    private void submitTestResult() {
        // isNotBlank is false for null, empty or whitespace-only labels, so those go out with no
        // result set; pNumber is the test key, which may be null.
        UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
        RqSubmitItem rq = new RqSubmitItem();
        rq.setId(userInfo.getId());
        if (StringUtils.isNotBlank(result)) {
            rq.setResult(result);
        }
        rq.setpNumber(testKey);

        PostRequest request = new PostRequest<>(rq,
                new TestSubmitCallback(this, context));
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }

    /**
     * 获取所有条目信息
     */
    final void fetchItemsInfo() {
        // Fetches all item info for the user; TestItemsInfoCallback gets this activity and the
        // preferences to handle the response.
        AppPreferences appData = AppPreferences.getInstance(appContext);
        UserInfo userInfo = appData.getUserInfo();
        RqItemsInfo_All rq = new RqItemsInfo_All();
        rq.setId(userInfo.getId());

        GetRequest request = new GetRequest<>(rq,
                new TestItemsInfoCallback(this, context, appData));
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }
}
