/*
 * Renders a user's achievement summary: a usage total with a derived rank percentage, recipe
 * counts as bars, a training chart and the latest results of three tests. onCreate first reads a
 * cached AchieverInfo JSON from preferences under a per-user key. bindViews then binds the views
 * and renders that cache through showAchieverInfo, and only after that starts a network request
 * handled by AchieverInfoCallback. The share button builds a query string from the user's name,
 * the total and the rank percentage.
 */
package com.lorbevo.healtheye.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.healtheye.common.statistics.EventTracker;
import com.lorbevo.healtheye.common.view.ColumnarProgress;
import com.lorbevo.healtheye.base.view.chart.DataPoint;
import com.lorbevo.healtheye.common.view.chart.DiscountLineChart;
import com.lorbevo.healtheye.mine.model.AchieverInfo;
import com.lorbevo.healtheye.mine.model.AchieverRecipe;
import com.lorbevo.healtheye.mine.model.AchieverTest;
import com.lorbevo.healtheye.mine.model.AchieverTrain;
import com.lorbevo.healtheye.mine.model.RqAchieverInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AchieverInfoActivity extends DisplayParentActivity implements View.OnClickListener {
    //view
    private ImageView backButton;
    private View shareButton;
    private TextView totalNumText;
    private TextView rankPercentText;

    private View recipeContainer;
    private View trainContainer;
    private View testContainer;

    private LinearLayout recipePanel;
    private LinearLayout testPanel;

    private DiscountLineChart trainChart;

    private View tiredItem;
    private View pixelsItem;
    private View myopiaItem;

    private TextView tiredResultText;
    private TextView pixelsRankText;

    private TextView myopiaLeftText;
    private TextView myopiaRightText;

    private TextView tiredTimeText;
    private TextView pixelsTimeText;
    private TextView myopiaTimeText;

    //var
    private int totalNumbers;
    private int rankPercent;
    /**
     * Gson needs this reflected type to turn the cached JSON string back into an AchieverInfo.
     */
    final Type achieverType = new TypeToken<AchieverInfo>(){}.getType();
    /**
     * Stays null when there is no cache, no user id or a parse failure; showAchieverInfo then
     * draws nothing.
     */
    AchieverInfo achieverInfo;

    /**
     * Whitelist of recipe names: only recipes whose name exactly matches one of these five entries
     * get a bar in showAchieverInfo.
     */
    private List<String> tipList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.mine_activity_achiever_info);
        hideTitleBar();
        //read achiever info from session
        tipList.add("调整坐姿");
        tipList.add("眼睛干涩");
        tipList.add("看屏幕眼睛累");
        tipList.add("看不清黑板");
        tipList.add("眼睛有血丝");

        AppPreferences appSession = AppPreferences.getInstance(appContext);
        UserInfo userInfo = appSession.getUserInfo();
        // The cache key is the literal prefix plus the user id, so each user reads only their own
        // entry. A blank id skips the read entirely.
        if(StringUtils.isNotBlank(userInfo.getId())) {
            String infoString = appSession.getString("achieverinfo" + userInfo.getId(), "");
            if(StringUtils.isNotBlank(infoString)){
                try{
                    // A malformed cache string is swallowed here, which leaves achieverInfo null.
                    achieverInfo = (AchieverInfo) GsonUtil.fromJson(infoString, achieverType);
                }catch(Exception e){}
            }
        }
        this.bindViews();
    }

    private void bindViews(){
        backButton = (ImageView) findViewById(R.id.btn_achiever_back);
        shareButton = (View) findViewById(R.id.btn_share);
        totalNumText = (TextView) findViewById(R.id.tv_total_num);
        rankPercentText = (TextView) findViewById(R.id.tv_rank_percent);

        recipeContainer = findViewById(R.id.panel_container_recipe);
        trainContainer = findViewById(R.id.panel_container_train);
        testContainer = findViewById(R.id.panel_container_test);

        recipePanel = (LinearLayout) findViewById(R.id.panel_recipe);
        testPanel = (LinearLayout) findViewById(R.id.panel_test);

        trainChart = (DiscountLineChart) findViewById(R.id.dlc_train);

        tiredItem = (View) findViewById(R.id.panel_item_tired);
        pixelsItem = (View) findViewById(R.id.panel_item_pixels);
        myopiaItem = (View) findViewById(R.id.panel_item_myopia);

        tiredResultText = (TextView) findViewById(R.id.tv_tired_result);
        pixelsRankText = (TextView) findViewById(R.id.tv_pixels_rank);

        myopiaLeftText = (TextView) findViewById(R.id.tv_myopia_left);
        myopiaRightText = (TextView) findViewById(R.id.tv_myopia_right);

        tiredTimeText = (TextView) findViewById(R.id.tv_tired_time);
        pixelsTimeText = (TextView) findViewById(R.id.tv_pixels_time);
        myopiaTimeText = (TextView) findViewById(R.id.tv_myopia_time);

        ActivityUtils.setOnClickView(this,backButton,shareButton);

        // The rank percent comes from the total alone through the fixed table in calcRankPercent,
        // not from the server.
        totalNumbers = AppPreferences.getInstance(appContext).getAchieverStat().getTotalNumbers();
        totalNumText.setText(""+totalNumbers);
        rankPercent = calcRankPercent(totalNumbers);
        rankPercentText.setText(rankPercent+"%");

        // Views must be bound first, since rendering writes into them. The network request in
        // requestAchieverInfo() starts only after the cached data is shown.
        showAchieverInfo();
        this.requestAchieverInfo();
    }

    /**
     * Each section is redrawn from achieverInfo and hidden when its list is null or empty. The
     * whole body sits in one catch, so an exception in a later section leaves the earlier sections
     * as they were already drawn.
     */
    final void showAchieverInfo(){
        if(achieverInfo != null){
            try{
                List<AchieverRecipe> recipeList = achieverInfo.getRecipeList();
                List<AchieverRecipe> orgRecipeList = new ArrayList<AchieverRecipe>();
                if(recipeList != null && recipeList.size() > 0){
                    for(AchieverRecipe achieverRecipe : recipeList){
                        // Entries with a null name, or a name not in tipList, are dropped. Order
                        // follows the server list.
                        if(achieverRecipe.getpInfoName() != null && tipList.contains(achieverRecipe.getpInfoName())){
                            orgRecipeList.add(achieverRecipe);
                        }
                    }
                }
                if(orgRecipeList != null && orgRecipeList.size() > 0){
                    recipePanel.removeAllViews();
                    recipeContainer.setVisibility(View.VISIBLE);
                    // Bars are scaled against the first kept recipe, not the largest. For example,
                    // counts 20 and 10 give bars of 100 and 50; a later count of 30 would give
                    // 150.
                    AchieverRecipe orgRecipe = orgRecipeList.get(0);
                    float total = orgRecipe.getCount();
                    for(int i = 0 ; i < orgRecipeList.size() ; i++){
                        AchieverRecipe recipe = orgRecipeList.get(i);
                        View recipePanel = getLayoutInflater().inflate(R.layout.layout_achiever_recipe,null);
                        TextView tvName = (TextView) recipePanel.findViewById(R.id.tv_recipe_name);
                        tvName.setText(recipe.getpInfoName());
                        ColumnarProgress cnpNum = (ColumnarProgress) recipePanel.findViewById(R.id.cnp_num);
                        cnpNum.setProgress((int) (recipe.getCount() * 100.0F / total));
                        cnpNum.setProgressText(recipe.getCount() + "次");
                        this.recipePanel.addView(recipePanel);
                    }
                }else {
                    recipePanel.removeAllViews();
                    recipeContainer.setVisibility(View.GONE);
                }

                List<AchieverTrain> trainList = achieverInfo.getTrainList();
                if(trainList != null && trainList.size() > 0){
                    trainContainer.setVisibility(View.VISIBLE);
                    // At most seven entries are read, at indices size down to 0. For example, 10
                    // entries give size 6, so entries 6, 5, …, 0 are added in that order; 3
                    // entries give size 2.
                    int size = Math.min(trainList.size() - 1, 6);
                    List<String> axisXList = new ArrayList<String>();
                    List<DataPoint> chartPointList = new ArrayList<DataPoint>();
                    for(int i = size ; i >= 0 ; i--){
                        AchieverTrain train = trainList.get(i);
                        String axisX = train.getDate();
                        axisXList.add(axisX);
                        // Every point is given size as its first argument; only the count changes
                        // from point to point.
                        chartPointList.add(new DataPoint(size,train.getCount()));
                    }
                    trainChart.setAxisXList(axisXList);
                    trainChart.setPointList(chartPointList);
                }else{
                    trainContainer.setVisibility(View.GONE);
                }

                List<AchieverTest> testList = achieverInfo.getTestList();
                if(testList != null && testList.size() > 0){
                    testContainer.setVisibility(View.VISIBLE);
                    // Tests are matched by exact display name; entries with any other name are
                    // ignored, and a view keeps its old text if its test is absent.
                    for(int i = 0 ; i < testList.size() ; i++){
                        AchieverTest achieverTest = testList.get(i);
                        if("用眼疲劳测试".equals(achieverTest.getpInfoName())){
                            String tiredTime =  StringUtils.isNotBlank(achieverTest.getDate()) ? achieverTest.getDate() : "还未测试过";
                            tiredTimeText.setText(tiredTime);
                            tiredResultText.setText(achieverTest.getResult());
                        }else if("色块挑战".equals(achieverTest.getpInfoName())){
                            String pixelsTime =  StringUtils.isNotBlank(achieverTest.getDate()) ? achieverTest.getDate() : "还未测试过";
                            pixelsTimeText.setText(pixelsTime);
                            pixelsRankText.setText(achieverTest.getResult());
                        }else if("视力测试".equals(achieverTest.getpInfoName())){
                            String myopiaTime = StringUtils.isNotBlank(achieverTest.getDate()) ? achieverTest.getDate() : "还未测试过";
                            myopiaTimeText.setText(myopiaTime);

                            // The eye test result is split on a dash into left and right values,
                            // for example "4.8-5.0" becomes 4.8 and 5.0. A result without a dash
                            // goes to the left eye, and the right eye gets the no-myopia text. If
                            // there is a date but a blank result, both eyes show no myopia. With
                            // no date, both lines are cleared.
                            if(StringUtils.isNotBlank(achieverTest.getDate())){
                                if(StringUtils.isNotBlank(achieverTest.getResult())){
                                    String result = achieverTest.getResult();
                                    String[]  results = result.split("-");
                                    if(results != null && results.length >= 2){
                                        myopiaLeftText.setText("左：" + results[0]);
                                        myopiaRightText.setText("右：" + results[1]);
                                    }else{
                                        myopiaLeftText.setText("左：" + result);
                                        myopiaRightText.setText("右：无近视");
                                    }
                                }else {
                                    myopiaLeftText.setText("左：无近视");
                                    myopiaRightText.setText("右：无近视");
                                }
                            }else {
                                myopiaLeftText.setText("");
                                myopiaRightText.setText("");
                            }
                        }
                    }
                }else{
                    testContainer.setVisibility(View.GONE);
                }
            } catch (Exception e){

            }
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        backButton.setOnClickListener(null);
        shareButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_achiever_back:
                onBackClick(backButton);
                break;
            case R.id.btn_share:
                UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
                String name = "";
                // The share values come from fields set in bindViews, so they match what the
                // screen shows.
                String time = "" + totalNumbers;
                String win = rankPercent + "";
                // The nickname is used first and the phone number second; if both are blank, the
                // name stays empty.
                if(StringUtils.isNotBlank(userInfo.getNickname())){
                    name = userInfo.getNickname();
                }else if(StringUtils.isNotBlank(userInfo.getPhoneNum())){
                    name = userInfo.getPhoneNum();
                }
                try {
                    // The name is URL-encoded as UTF-8 so that it survives in the query string. If
                    // encoding throws, the unencoded name is used.
                    name = URLEncoder.encode(name, "utf-8");
                }catch (Exception e){

                }
                String url = "?name=" + name + "&time=" + time + "&win=" + win;
                EventTracker.share(this, "我获奖啦，你赶紧来看看！", "一键去蓝光，每日护眼配方，分析用眼习惯", "http://app.example/static/html/share.html" + url);
                break;
            default:
                break;
        }
    }

    private void requestAchieverInfo(){
        UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
        // With a blank user id, no request is sent and the cached rendering is all the user sees.
        if(!StringUtils.isBlank(userInfo.getId())){
            showLoading("正在加载中...",true);
            RqAchieverInfo rqAchieverInfo = new RqAchieverInfo();
            rqAchieverInfo.setId(userInfo.getId());
            // The callback receives both this activity and the context; handling of the response
            // happens there, outside this class.
            GetRequest request = new GetRequest<>(rqAchieverInfo
                    ,new AchieverInfoCallback(this,context));
            NetworkHandler.getInstance(appContext).addToRequestQueue(request);
        }
    }

    /**
     * Maps a usage total to a fixed percentage through upper-bounded steps, checked in order. For
     * example, 1 or less gives 0, 30 gives 50 because it is above 25 and at most 50, 600 gives 95,
     * and anything above 600 gives 100.
     */
    private int calcRankPercent(int rankNum){
        int rank = 0;
        if(rankNum <= 1){
            rank = 0;
        }else if(rankNum <= 3){
            rank = 8;
        }else if(rankNum <= 8){
            rank = 15;
        }else if(rankNum <=25){
            rank = 33;
        }else if(rankNum <=50){
            rank = 50;
        }else if(rankNum <= 100){
            rank = 68;
        }else if(rankNum <=200){
            rank = 73;
        }else if(rankNum <= 500){
            rank = 81;
        } else if(rankNum <= 600){
            rank = 95;
        }else{
            rank = 100;
        }
        return rank;
    }
}
