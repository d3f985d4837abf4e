/*
 * Runs a winter eye-training program: a list of recipe steps under a header with sign-in stats,
 * banner article links, a question entry, a lottery and an activity intro. The step list comes
 * from ItemsUtils, keyed by this class's simple name. The start button clears progress and opens
 * the first step for a result. onActivityResult then marks each finished step, opens the next one,
 * and shows RecipeResultActivity once every step is done. Cached sign-in data is shown at creation
 * and refreshed on every resume. Helper listener classes receive this activity so they can call
 * back into it.
 */
package com.lorbevo.healtheye.recipe.activity.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.NumberUtils;
import com.lorbevo.android.utils.SpannableUtils;
import com.lorbevo.healtheye.ServerConfig;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.statistics.EventTracker;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.healtheye.home.activity.CustomWebActivity;
import com.lorbevo.healtheye.home.model.RecipeInfo;
import com.lorbevo.healtheye.recipe.activity.RecipeTaskActivity;
import com.lorbevo.healtheye.recipe.activity.result.RecipeResultActivity;
import com.lorbevo.healtheye.recipe.model.ItemsInfo;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;
import com.lorbevo.healtheye.recipe.model.ProjectType;
import com.lorbevo.healtheye.recipe.model.RecipeBanner;
import com.lorbevo.healtheye.recipe.model.RqRecipeBanner;
import com.lorbevo.healtheye.recipe.model.SignInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 寒假护眼训练
 *
 */
public class RecipeWinterActivity extends DisplayParentActivity implements View.OnClickListener {
    
    /**
     * Result codes that step activities return. onActivityResult ignores any other code.
     */
    private static final int RESULT_CLOSE = 1;
    private static final int RESULT_FINISHED = 2;
    
    private RecipeAdapter adapter;
    
    /**
     * Steps in the order they are run; null when ItemsUtils has none for itemKey. Finish flags are
     * set on these objects.
     */
    public List<RecipeInfo> recipeList;

    /**
     * Size of recipeList taken once at creation; stays 0 when the list is null.
     */
    public int recipeCount;
    
    /**
     * Number of steps finished so far and also the index of the next step to run, because steps
     * complete strictly in list order.
     */
    public int finishedCount;

    private ListView listView;

    private View reasonPanel;

    private View workPanel;

    private View questionPanel;
    
    private View addTaskPanel;
    
    private TextView startButton;

    private ImageView shareButton;

    /**
     * 配方banner
     */
    RecipeBanner banner;

    /**
     * 项目编号
     */
    public String itemKey;

    private View signButton;

    private TextView signDayText;

    private TextView moneyText;

    private TextView integralText;

    private View lotteryButton;

    private View questionButton;

    /**
     * Target of showScoreAnimation, which sets it to "+score" and fades it.
     */
    TextView addScoreText;

    /**
     * Page opened by the header's question image as the activity introduction.
     */
    protected String activityUrl = "http://news.example/front/article/4267.html";

    protected String shareTitle = "寒假来护眼，赚取￥2017压岁钱";

    protected String placeholder = "";

    /**
     * Always true in this class. It hides the add-task panel, selects the analytics event names
     * and is passed to the result screen as "isMark".
     */
    public boolean isPlane = true;
    
    /**
     * Completion count from the cached item info for the matching project number; a blank value is
     * shown as "0".
     */
    private String peopleCount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.recipe_activity_winter);
        setTitleText("寒假护眼训练");
        initViews();
    }

    private void initViews() {
        // The share button is built in code as a 34dp square with 4dp padding and a 12dp right
        // margin, then placed in the action bar.
        shareButton = new ImageView(this);
        shareButton.setScaleType(ImageView.ScaleType.FIT_XY);
        shareButton.setImageResource(R.drawable.cm_selector_web_share);
        int width = (int) DimenUtils.dip2px(context, 34.0F);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
        int padding = (int) DimenUtils.dip2px(context, 4.0F);
        shareButton.setPadding(padding, padding, padding, padding);
        lp.rightMargin = (int) DimenUtils.dip2px(context, 12.0F);
        shareButton.setLayoutParams(lp);
        addActionBar(shareButton);
        shareButton.setOnClickListener(new ShareClickListener(this));

        // A null key becomes "" so later lookups and the preference key below never contain the
        // text "null".
        itemKey = ItemsUtils.getItemKey(context.getClass().getSimpleName());
        itemKey = itemKey == null ? "" : itemKey;
        // Any failure reading the cached project info or banner is swallowed, leaving peopleCount
        // and banner at their current values.
        try {
            AppPreferences session = AppPreferences.getInstance(this.appContext);
            ItemsInfo itemsInfo = session.getItemsInfo("recipe");
            if (itemsInfo != null) {
                List<ProjectType> projectTypeList = itemsInfo.getpTypeList();
                // Only the first project type is scanned; if several entries match itemKey, the
                // last one wins.
                ProjectType projectType = projectTypeList.get(0);
                for (ProjectType.ProjectInfo projectInfo : projectType.getpInfoList()) {
                    if (projectInfo.getpNumber().equals(itemKey)) {
                        peopleCount = projectInfo.getCount();
                    }
                }
            }
            // The cached banner JSON is stored under itemKey + "_recipe_banner" and is loaded
            // before requestBanner runs.
            String json = session.getString(itemKey + "_recipe_banner", "");
            if (StringUtils.isNotBlank(json)) {
                banner = GsonUtil.fromJson(json, RecipeBanner.class);
            }
        } catch (Exception e) {

        }
        recipeList = ItemsUtils.getRecipeList(itemKey);
        if (recipeList != null) {
            recipeCount = recipeList.size();
        }
        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView after an adapter is set. Header views are looked up in headerView, not the
        // activity.
        View headerView = getLayoutInflater().inflate(R.layout.recipe_layout_list_header_winter, null);
        listView = (ListView) findViewById(R.id.listview);
        listView.addHeaderView(headerView);
        signButton = headerView.findViewById(R.id.img_sign);
        signDayText = (TextView) headerView.findViewById(R.id.tv_sign_day);
        moneyText = (TextView) headerView.findViewById(R.id.tv_money);
        integralText = (TextView) headerView.findViewById(R.id.tv_integral);
        lotteryButton = headerView.findViewById(R.id.img_lottery);
        questionButton = headerView.findViewById(R.id.img_question);
        addScoreText = (TextView) headerView.findViewById(R.id.tv_add_score);
        ActivityUtils.setOnClickView(this, signButton, lotteryButton, questionButton);
        adapter = new RecipeAdapter();
        listView.setAdapter(adapter);
        reasonPanel = headerView.findViewById(R.id.panel_reason);
        workPanel = headerView.findViewById(R.id.panel_work);
        questionPanel = headerView.findViewById(R.id.panel_question);
        addTaskPanel = headerView.findViewById(R.id.panel_add_task);
        // The start button is in the activity layout, not in the list header, so it is looked up
        // on the activity.
        startButton = (TextView) findViewById(R.id.btn_start);
        TextView peopleCountText = (TextView) headerView.findViewById(R.id.tv_people_num);
        peopleCount = StringUtils.isBlank(peopleCount) ? "0" : peopleCount;
        String text = "已有" + peopleCount + "人完成";
        // The ranges split the text into prefix, number and suffix. For peopleCount "15", the text
        // "已有15人完成" has 7 characters, giving grey [0,2), blue [2,4) and grey [4,7).
        List<SpannableUtils.SpannableParameter> params = new ArrayList<SpannableUtils.SpannableParameter>();
        params.add(new SpannableUtils.SpannableParameter(0, 2, 0xff797979));
        params.add(new SpannableUtils.SpannableParameter(2, peopleCount.length() + 2, 0xff4372ba));
        params.add(new SpannableUtils.SpannableParameter(peopleCount.length() + 2, text.length(), 0xff797979));
        peopleCountText.setText(SpannableUtils.format(text, params));
        ActivityUtils.setOnClickView(this, reasonPanel, workPanel, questionPanel, addTaskPanel,
                startButton);
        
        // The cached sign info is shown right away, or a default SignInfo when the cache is empty;
        // onResume then requests fresh data.
        try {
            AppPreferences session = AppPreferences.getInstance(this.appContext);
            String json = session.getString("getsinguserinfo", "");
            if (StringUtils.isNotBlank(json)) {
                SignInfo signInfo = (SignInfo) GsonUtil.fromJson(json, new SignInfoTypeToken(this)
                        .getType());
                showSignInfo(signInfo);
            } else {
                showSignInfo(new SignInfo());
            }
        } catch (Exception e) {
            
        }
        
        requestBanner();
        
        // While isPlane is true, the add-task panel is hidden.
        if (isPlane) {
            addTaskPanel.setVisibility(View.GONE);
        }
    }
    
    /**
     * Called from every onResume, so coming back from a step or a web page refreshes the sign-in
     * stats. No error listener is passed.
     */
    private void requestSignInfo() {
        String url = ServerConfig.BASE_URL + "/count/getsinguserinfo";
        SignInfoRequest request = new SignInfoRequest(this, 1, 
                url, new SignInfoListener(this), null);
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }
    
    /**
     * A null SignInfo leaves the labels untouched. Each label enlarges only its number to 16dp,
     * and each span starts at its prefix length: 4 for "已签到：", 6 for "积累压岁钱：" and 5 for "剩余积分：".
     * For singtime 12 the text is "已签到：12天" and the span covers [4,6).
     */
    void showSignInfo(SignInfo signInfo) {
        if (null == signInfo) {
            return;
        }
        
        String finishedCount = signInfo.getSingtime() + "";
        SpannableString spannedString = new SpannableString(
                "已签到：" + finishedCount + "天");
        spannedString.setSpan(new AbsoluteSizeSpan((int) DimenUtils
                .dip2px(context, 16.0F)), 4, finishedCount.length() + 4,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        signDayText.setText(spannedString);
        
        // The prize is divided by 100.0f before formatting, so a prize of 250 becomes 2.5 and is
        // passed to NumberUtils.retain2.
        String money = NumberUtils.retain2(signInfo.getPrize() / 100.0f);
        spannedString = new SpannableString(
                "积累压岁钱：" + money + "元");
        spannedString.setSpan(new AbsoluteSizeSpan((int) DimenUtils
                .dip2px(context, 16.0F)), 6, money.length() + 6,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyText.setText(spannedString);
        
        money = signInfo.getScore() + "";
        spannedString = new SpannableString(
                "剩余积分：" + money);
        spannedString.setSpan(new AbsoluteSizeSpan((int) DimenUtils
                .dip2px(context, 16.0F)), 5, money.length() + 5,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        integralText.setText(spannedString);
        
        // Signing is disabled when the stored sign date is today or later. The check is a string
        // comparison, so it relies on singdate using the same form as DateUtils.YEAR_MONTH_DAY. A
        // blank date enables the button, and an exception leaves the button as it was.
        try {
            String currentDayStr = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
            if (StringUtils.isNotBlank(signInfo.getSingdate())
                    && currentDayStr.compareToIgnoreCase(signInfo.getSingdate()) <= 0) {
                signButton.setEnabled(false);
            } else {
                signButton.setEnabled(true);
            }
        } catch (Exception e) {
            
        }
    }

    /**
     * Asks for this program's banner using the stored user id and itemKey; the response listener
     * receives this activity.
     */
    private void requestBanner() {
        UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
        RqRecipeBanner info = new RqRecipeBanner();
        info.setId(userInfo.getId());
        info.setpNumber(itemKey);
        GetRequest request = new GetRequest<>(info, new BannerResponseListener(this));
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        requestSignInfo();
    }

    /**
     * Clearing the adapter and listeners stops the views from holding this activity. Progress is
     * then tracked as an integer percentage: with 3 of 7 steps done, 3*100/7 = 42, sent as the
     * title followed by "42%".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        listView.setAdapter(null);
        adapter = null;
        reasonPanel.setOnClickListener(null);
        workPanel.setOnClickListener(null);
        questionPanel.setOnClickListener(null);
        addTaskPanel.setOnClickListener(null);
        shareButton.setOnClickListener(null);
        signButton.setOnClickListener(null);
        lotteryButton.setOnClickListener(null);
        questionButton.setOnClickListener(null);
        
        if (isPlane) {
            EventTracker.trackEvent(context, 
                    "event_do_plane",
                    "任务完成进度",
                    this.getTitle().toString() + finishedCount * 100 / recipeCount + "%");
        } else {
            EventTracker.trackEvent(context, 
                    "event_program_once",
                    "配方完成进度",
                    this.getTitle().toString() + finishedCount * 100 / recipeCount + "%"); 
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                startRecipe(0);
                break;
            // The two article panels do nothing until a banner with a non-blank URL for that panel
            // has been loaded.
            case R.id.panel_reason:
                if (banner != null && StringUtils.isNotBlank(banner.getrUrl())) {
                    EventTracker.trackEvent(context, 
                            "event_article",
                            "配方导航",
                            "什么原因");
                    Intent intent = new Intent();
                    intent.setClass(context, CustomWebActivity.class);
                    intent.putExtra("netUrl", banner.getrUrl());
                    startActivity(intent);
                }
                break;
            case R.id.panel_work:
                if (banner != null && StringUtils.isNotBlank(banner.getdUrl())) {
                    EventTracker.trackEvent(context, "event_article",
                            "配方导航",
                            "怎么做");
                    Intent intent = new Intent();
                    intent.setClass(context, CustomWebActivity.class);
                    intent.putExtra("netUrl", banner.getdUrl());
                    startActivity(intent);
                }
                break;
            case R.id.panel_question:
                EventTracker.trackEvent(context, "event_article",
                        "配方导航",
                        "我要提问");
                Intent intent = new Intent();
                intent.setClass(context, RecipeQuestionActivity.class);
                // The title passed here is what the question screen sends as the feedback
                // entrance.
                intent.putExtra("entrance", getTitle());
                startActivity(intent);
                break;
            // The task screen is opened with request code 0, the same as the steps.
            // onActivityResult does not check requestCode, so its result codes are handled like a
            // step's.
            case R.id.panel_add_task:
                intent = new Intent();
                intent.putExtra("key", itemKey);
                intent.setClass(context, RecipeTaskActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.img_sign:
                signIn();
                break;
            // The lottery page opens only for a user with a non-blank id, which is appended to the
            // URL as playerid.
            case R.id.img_lottery:
                UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
                if (StringUtils.isNotBlank(userInfo.getId())) {
                    String url = "http://shop.example/reshop/yanmivacation/reward.html?playerid=" + userInfo.getId();
                    intent = new Intent();
                    intent.setClass(this, CustomWebActivity.class);
                    intent.putExtra("title", "幸运大转盘");
                    intent.putExtra("netUrl", url);
                    startActivity(intent);
                }
                break;
            case R.id.img_question:
                intent = new Intent();
                intent.setClass(this, CustomWebActivity.class);
                intent.putExtra("title", "活动介绍");
                intent.putExtra("shareTitle", "寒假来护眼，赚取￥2017压岁钱");
                intent.putExtra("netUrl", activityUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    /**
     * 签到
     */
    boolean isSigning = false;
    /**
     * While isSigning is true, repeated taps send no second request; this method only sets the
     * flag and never clears it. Success and error listeners both receive this activity.
     */
    private void signIn() {
        if (!isSigning) {
            isSigning = true;
            String url = ServerConfig.BASE_URL + "/count/singinfun";
            SignInRequest request = new SignInRequest(this, 1, url,
                    new SignInListener(this),
                    new SignInErrorListener(this));
            NetworkHandler.getInstance(appContext).addToRequestQueue(request);
        }
    }

    /**
     * Shows "+score" and plays the fade animation on the header label; the listener is attached
     * after the animation starts.
     */
    void showScoreAnimation(int score) {
        addScoreText.setText("+" + score);
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.recipe_fade_in_out);
        addScoreText.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new ScoreAnimationListener(this));
    }
    
    /**
     * Position 0 means a restart: the finish flags of the first finishedCount steps are cleared
     * and the counter reset. With finishedCount 3, steps 0 to 2 are cleared, the counter becomes 0
     * and step 0 is launched. A step already marked finished is not launched. Each step gets its
     * position and the total count as extras.
     */
    private void startRecipe(int position) {
        if (position == 0) {
            for (int i = 0; i < finishedCount; ++i) {
                recipeList.get(i).setFinish(false);
            }
            finishedCount = 0;
        }
        
        if (recipeList != null && !recipeList.get(position).isFinish()) {
            Intent intent = new Intent();
            intent.setClass(context, recipeList.get(position).getCls());
            intent.putExtra("isRecipe", true);
            intent.putExtra("position", position);
            intent.putExtra("amount", recipeCount);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * On RESULT_FINISHED, the step at index finishedCount is marked done and tracked with a
     * 1-based number, then the counter advances. List positions include the header row. Any
     * exception here is swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_FINISHED) {
                if (isPlane) {
                    EventTracker.trackEvent(context, "event_do_plane",
                            "任务中完成的项目",
                            this.getTitle().toString()
                            + recipeList.get(finishedCount).getTitle() + (finishedCount + 1));
                } else {
                    EventTracker.trackEvent(context, "event_program_once",
                            "配方中完成的项目",
                            this.getTitle().toString()
                            + recipeList.get(finishedCount).getTitle() + (finishedCount + 1));
                }
                recipeList.get(finishedCount).setFinish(true);
                adapter.notifyDataSetInvalidated();
                finishedCount++;
                if (finishedCount < listView.getCount()) {
                    listView.setSelection(finishedCount);
                } else {
                    listView.setSelection(0);
                }
                // Each finish either opens the next step or ends the chain. With recipeCount 5,
                // finishing the fifth step makes finishedCount 5, which opens the result screen
                // and closes this one.
                if (finishedCount == recipeCount) {
                    Intent intent = new Intent(context, RecipeResultActivity.class);
                    intent.putExtra("key", ItemsUtils.getItemKey(context.getClass().getSimpleName()));
                    intent.putExtra("isMark", isPlane);
                    startActivity(intent);
                    finish();
                } else {
                    startRecipe(finishedCount);
                }
            } else if (resultCode == RESULT_CLOSE) {
                finish();
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Reads recipeList directly, reports 0 rows when it is null, and uses the position as the item
     * id.
     */
    private class RecipeAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getRecipe(position);
        }

        @Override
        public int getCount() {
            return recipeList == null ? 0 : recipeList.size();
        }
        
        public RecipeInfo getRecipe(int position) {
            return recipeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows reuse their ViewHolder from the tag, so findViewById runs only when a row
         * is inflated. The icon is hidden when the resource id is not positive, so a reused row
         * never shows an old icon.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.recipe_layout_list_item,
                        null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_recipe_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_recipe_time);
                holder.infoText = (TextView) convertView.findViewById(R.id.tv_recipe_info);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.img_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RecipeInfo info = getRecipe(position);
            holder.nameText.setText(info.getTitle());
            holder.timeText.setText(info.getTime() + "秒");
            holder.infoText.setText(info.getInfo());
            if (info.getRecipeResId() > 0) {
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.iconImage.setImageResource(info.getRecipeResId());
            } else {
                holder.iconImage.setVisibility(View.GONE);
            }
            return convertView;
        }
        
        class ViewHolder {
            
            TextView nameText;
            
            TextView timeText;
            
            TextView infoText;
            
            ImageView iconImage;
        }
        
    }

}
