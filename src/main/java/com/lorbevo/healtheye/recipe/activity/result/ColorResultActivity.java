/*
 * Shows the result of the colour-vision test (the title set in onCreate) and offers two other
 * exercises to try next. onCreate builds the screen through initViews, which also loads the item
 * table and clears the test bubble flag via initData. submitResult then posts the user's answer,
 * which comes from the launching intent. The isMark and isRecommend extras decide whether the join
 * button closes the screen or opens SingleTaskActivity for TEST_ITEM_KEY, and a RESULT_FINISH
 * reply from that page closes this one too. Tapping a suggestion or retry starts another activity
 * and finishes this one.
 */
package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.model.BubbleConfig;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.recipe.activity.SingleTaskActivity;
import com.lorbevo.healtheye.recipe.model.ItemTable;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;
import com.lorbevo.healtheye.recipe.model.RqItemsInfo;
import com.lorbevo.healtheye.recipe.model.RqSubmitItem;

import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

public class ColorResultActivity extends DisplayParentActivity implements View.OnClickListener {

    /**
     * Item key this screen works with: it is looked up for the retry activity class, sent as
     * pNumber when submitting, and passed as the "key" extra to retry and to the task page.
     */
    private static final String TEST_ITEM_KEY = "bj39fm786hx7wcqq";

    /**
     * Equals Activity.RESULT_FIRST_USER (1), so it is distinct from RESULT_OK (-1) and
     * RESULT_CANCELED (0); onActivityResult closes this screen only on this code.
     */
    private static final int RESULT_FINISH = 1;

    //----------------l----------------- Members ----------------------//
    private AppPreferences session;
    /**
     * Filled by initData from ItemsUtils.initItemTable() and indexed with entries of exerciseKeys;
     * a key missing from the map yields a null item, which hides that suggestion.
     */
    private Map<String, ItemTable> itemTables;

    /**
     * Suggested items picked at random in initViews; onClick launches the activity each one
     * returns from getCls().
     */
    private ItemTable firstItem;
    private ItemTable secondItem;

    private ImageView firstImage;
    private ImageView secondImage;
    private TextView firstNameView;
    private TextView secondNameView;
    private TextView joinButton;
    private TextView feedbackButton;
    private ImageView resultImage;
    private TextView resultLabel;

    /**
     * Both come from extras on the launching intent: resultText ("resultString") is shown in
     * resultLabel, and userResult ("result") is what submitResult sends.
     */
    private String resultText;
    private String userResult;

    /**
     * Pool the two suggestions are drawn from; the distinct-index loop in initViews can only end
     * if it holds at least two keys.
     */
    private String[] exerciseKeys = ItemsUtils.exerciseKeyArray();

    /**
     * Read from the "isMark" and "isRecommend" extras in initViews; either one relabels the join
     * button, and onClick uses both to choose between finishing and opening the task page.
     */
    boolean marked = false;
    private boolean recommended = false;

    //----------------l----------------- Override ----------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.result_activity_color);
        setTitleText("色觉测试");
        // initViews must run before submitResult because it reads userResult from the intent; with
        // the calls reversed, the request would always go out without a result.
        initViews();
        // 提交用户做题结果
        submitResult();
    }

    //----------------l----------------- Private ----------------------//
    /**
     * 1. 从单例读取item的信息<br>
     * 2. 重置气泡图标状态<br>
     */
    private void initData() {
        // Only the unuseTest flag is cleared here; the bubble config is read, changed and written
        // back through session.
        session = AppPreferences.getInstance(this);
        itemTables = ItemsUtils.initItemTable();

        // 重置不伤眼图标的状态
        BubbleConfig bubbleConfig = session.getBubbleConfig();
        bubbleConfig.setUnuseTest(false);
        session.saveBubbleConfig(bubbleConfig);
    }

    /**
     * 1. 随机从list中拿到两个item<br>
     * 2. 绘制UI<br>
     */
    private void initViews() {
        // The feedback button is built in code and placed with addActionBar instead of coming from
        // the layout; its clicks go to ColorFeedbackListener.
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
        feedbackButton.setOnClickListener(new ColorFeedbackListener(this));
        // initData has to run here, before the random pick, because the picked keys are looked up
        // in itemTables.
        initData();
        // 随机出两个数值
        Random random = new Random();
        // nextInt() may be negative and Java's % keeps the dividend's sign, so abs is what brings
        // the index into 0..length-1; e.g. nextInt() = -17 with 5 keys gives -17 % 5 = -2, then 2.
        int first = Math.abs(random.nextInt() % exerciseKeys.length);
        int second = Math.abs(random.nextInt() % exerciseKeys.length);

        // 循环确保随机出的值不重复
        while (second == first) {
            second = Math.abs(random.nextInt() % exerciseKeys.length);
        }

        // 填充UI
        firstItem = itemTables.get(exerciseKeys[first]);
        secondItem = itemTables.get(exerciseKeys[second]);

        View layout1 = findViewById(R.id.ll1);
        View layout2 = findViewById(R.id.ll2);
        joinButton = (TextView)findViewById(R.id.btn_join);

        // retryButton needs no field, because its only use is the id check in onClick.
        View retryButton = findViewById(R.id.btn_retry);


        resultImage = (ImageView) findViewById(R.id.img_result);
        resultLabel = (TextView) findViewById(R.id.tv_result);
        // A missing "resultString" extra gives null, which TextView shows as empty text.
        resultText = this.getIntent().getStringExtra("resultString");
        resultLabel.setText(resultText);
        userResult = this.getIntent().getStringExtra("result");

        firstImage = (ImageView) findViewById(R.id.img1);
        secondImage = (ImageView) findViewById(R.id.img2);
        firstNameView = (TextView) findViewById(R.id.tv1);
        secondNameView = (TextView) findViewById(R.id.tv2);


        // The whole ll1/ll2 container is hidden, not just the image, so an unresolved item can't
        // be tapped and onClick never reads a null firstItem or secondItem.
        if (null != firstItem) {
            firstImage.setImageResource(firstItem.getImgid());
            firstNameView.setText(firstItem.getName());
        } else {
            layout1.setVisibility(View.GONE);
        }

        if (null != secondItem) {
            secondImage.setImageResource(secondItem.getImgid());
            secondNameView.setText(secondItem.getName());
        } else {
            layout2.setVisibility(View.GONE);
        }

        // 初始化未完成的任务界面
        marked = this.getIntent().getBooleanExtra("isMark", false);
        // isMark and isRecommend set the same label; the layout's own button text stays only when
        // both are false, and that is also the only case in which onClick opens the task page.
        if (marked) {
            joinButton.setText("完 成");
        }

        recommended = getIntent().getBooleanExtra("isRecommend", false);

        if (recommended) {
            joinButton.setText("完 成");
        }

        // Hands the four clickable views to ActivityUtils.setOnClickView together with this
        // activity; onClick switches on their ids.
        ActivityUtils.setOnClickView(this, layout1, layout2, joinButton, retryButton);
    }

    //----------------l----------------- Implement ----------------------//
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 两个可点击的图标
            case R.id.ll1: {
                intent = new Intent();
                // isRecommend=true is the extra these result screens read into recommended; this
                // screen finishes right after starting the suggestion.
                intent.setClass(ColorResultActivity.this, firstItem.getCls());
                intent.putExtra("isRecommend", true);
                ColorResultActivity.this.startActivity(intent);

                ColorResultActivity.this.finish();
                break;
            }
            case R.id.ll2: {
                intent = new Intent();
                intent.setClass(this, secondItem.getCls());
                intent.putExtra("isRecommend", true);
                ColorResultActivity.this.startActivity(intent);

                ColorResultActivity.this.finish();
                break;
            }
            // 完成按钮
            case R.id.btn_join:
                // Outcomes: recommended closes the screen; not recommended and not marked opens
                // the task page and leaves this screen open; marked closes the screen.
                if(recommended){
                    ColorResultActivity.this.finish();
                }else {
                    if (!marked) {
                        openSingleTask();
                    } else {
                        ColorResultActivity.this.finish();
                    }
                }
                break;
            case R.id.btn_retry:
                // A fresh item table is built to find the test's activity class; only key and
                // isMark are forwarded, so the relaunched flow does not carry isRecommend.
                intent = new Intent(context, ItemsUtils.initItemTable().get(TEST_ITEM_KEY).getCls());
                intent.putExtra("key", TEST_ITEM_KEY);
                intent.putExtra("isMark", marked);
                ColorResultActivity.this.startActivity(intent);
                ColorResultActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到任务详情页面
     */
    private void openSingleTask() {
        // Started for a result with request code 0; onActivityResult ignores the request code and
        // only checks resultCode. The type extra is sent as "train".
        Intent intent = new Intent(context, SingleTaskActivity.class);
        intent.putExtra("key",TEST_ITEM_KEY);
        intent.putExtra("isMark", marked);
        intent.putExtra("type","train");
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including RESULT_OK and RESULT_CANCELED, leaves this screen open.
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
        // isNotBlank is false for null, empty and whitespace-only strings; in those cases no
        // result is set, and only id and pNumber carry values.
        if(StringUtils.isNotBlank(userResult)){
            reqData.setResult(userResult);
        }
        reqData.setpNumber(TEST_ITEM_KEY);
        PostRequest request = new PostRequest<>(
                reqData, new ColorSubmitCallback(this, context));

        // The request is only queued here; ColorSubmitCallback receives the response later, after
        // onCreate has returned.
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }

    /**
     * 获取推荐项目信息<br>
     */
    final void fetchUserItems() {
        // Asks for the user's items of type "test", and ColorItemsCallback receives the response
        // along with session. The method is final and package-private, so code in this package can
        // trigger the fetch.
        AppPreferences session = AppPreferences.getInstance(appContext);
        UserInfo userInfo = session.getUserInfo();
        RqItemsInfo reqData = new RqItemsInfo();
        reqData.setId(userInfo.getId());
        reqData.setType("test");
        GetRequest request = new GetRequest<>(reqData, new ColorItemsCallback(this, context, session));
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }

}
