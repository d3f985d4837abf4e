/*
 * Shows the personal-center screen and routes taps on it to other screens. onCreate inflates the
 * layout and wires every view in bindViews. For a logged-in user it also queues a request for the
 * group link. bindViews starts BehaviorLoadTask, which reads behavior records off the main thread
 * and writes two summary lines back into the views. onResume refreshes the nickname, the login
 * button and whether the head image is enabled, so the avatar action sheet opens only for a
 * logged-in user. A camera or gallery pick passes through onActionSheetItemClick and
 * onActivityResult into uploadHeadImage, which queues a file upload on the shared NetworkHandler.
 */
package com.lorbevo.healtheye.mine.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.BitmapUtil;
import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.ble.BleMainActivity;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.healtheye.common.utils.AppUtils;
import com.lorbevo.healtheye.common.statistics.EventTracker;
import com.lorbevo.healtheye.common.utils.ImageFileUtils;
import com.lorbevo.healtheye.common.utils.ImageMemoryCache;
import com.lorbevo.healtheye.common.view.BannerAdView;
import com.lorbevo.healtheye.common.view.HintPointView;
import com.lorbevo.healtheye.common.view.ImageActionSheet;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.model.DbAppBehavior;
import com.lorbevo.healtheye.base.model.DbPhoneBehavior;
import com.lorbevo.healtheye.common.network.FilePostRequest;
import com.lorbevo.healtheye.home.activity.LoginActivity;
import com.lorbevo.healtheye.home.activity.PrizeActivity;
import com.lorbevo.healtheye.home.activity.AdManager;
import com.lorbevo.healtheye.home.activity.CustomWebActivity;
import com.lorbevo.healtheye.home.model.AdInfo;
import com.lorbevo.healtheye.mine.model.RqHeadImage;
import com.lorbevo.healtheye.mine.model.RqQqUrl;
import com.lorbevo.healtheye.mine.model.SelItem;
import com.lorbevo.healtheye.mine.view.MineListLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 个人中心
 */
public class MineMainActivity extends DisplayParentActivity implements
        View.OnClickListener, ImageActionSheet.ImageActionSheetListener {

    private ImageView backButton;

    ScrollView contentScroll;
    ImageView headImage;

    /** 手机数据 */
    private View dataAnalysePanel;
    private TextView nickText; // 查看/修改用户昵称（用户名）
    private TextView loginText; // 登录按钮
    MineListLayout listLayout;
    private HintPointView hintPointView; // 成就红点提示

    // 头像图片加载
    ImageLoadingListener memoryCache = new ImageMemoryCache();
    /**
     * Every state (loading, empty URL, failure) shows the default head drawable. The image is
     * cached in memory and on disk, stretched to the view's exact size and decoded as RGB_565,
     * which takes two bytes per pixel instead of four.
     */
    DisplayImageOptions headImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(
            R.drawable.mine_person_head).showImageForEmptyUri(R.drawable.mine_person_head)
            .showImageOnFail(R.drawable.mine_person_head).cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Shared singleton of the image library; bindViews gives it the default configuration before
     * first use if it has not been initialized yet.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Request codes for startActivityForResult. onActionSheetItemClick passes the sheet's item
     * index straight through, so item 0 must stay the camera and item 1 the gallery to match
     * these.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_GALLERY = 1;

    private static final String QQ_GROUP_URL = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY";

    /**
     * The layout has to be added before bindViews, because that method looks up
     * every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.mine_activity_main);
        hideTitleBar();
        bindViews();
        requestQqGroupUrl();
    }

    /**
     * Menu entries in display order, handed to MineListLayout together with selItemClickListener.
     */
    private List<SelItem> selItems = new ArrayList<SelItem>();
    private AdInfo adInfo;
    private View adPanel;
    /**
     * Kept in a field so onDestroy can recycle the decoded ad image.
     */
    private Bitmap adBitmap;

    private void bindViews() {

        ((TextView) findViewById(R.id.tv_mine_title)).setText("个人中心");

        AppPreferences appSession = AppPreferences
                .getInstance(appContext);
        UserInfo userInfo = appSession.getUserInfo();

        findViewById(R.id.tv_mine_setup).setOnClickListener(this); // 设置按钮

        View miChengjiuLayout = findViewById(R.id.mine_chengjiu);
        miChengjiuLayout.setOnClickListener(this);

        findViewById(R.id.mine_huodong).setOnClickListener(this);
        findViewById(R.id.mine_renwu).setOnClickListener(this);

        // A missing preference counts as true, so the red dot shows until the achievement entry is
        // tapped, which saves false under the same key.
        hintPointView = new HintPointView(context, miChengjiuLayout);
        // 如果需要显示红色提示点
        if (appSession.getBoolean(
                "isChengjiuShow_2_2", true)) {
            hintPointView.show();
        }

        listLayout = (MineListLayout) findViewById(R.id.mine_layout);
        selItems.add(new SelItem("分享", R.drawable.mine_ic_share));
        selItems.add(new SelItem("眼蜜QQ群", R.drawable.mine_ic_qq));
        selItems.add(new SelItem("眼蜜公众号", R.drawable.mine_ic_weixin));
        selItems.add(new SelItem("关于眼蜜", R.drawable.mine_ic_yanmi));

        // selItemClickListener is declared further down, but as a field initializer it is already
        // set before onCreate runs, so it is not null here.
        listLayout.setList(selItems, selItemClickListener);

        // 返回按钮
        backButton = (ImageView) findViewById(R.id.btn_mine_back);
        backButton.setOnClickListener(this);

        // 滚动视图
        contentScroll = (ScrollView) findViewById(R.id.scl_content);

        /* 手机数据 */
        dataAnalysePanel = findViewById(R.id.panel_data_analyse); // 手机数据分析按钮
        dataAnalysePanel.setOnClickListener(this);

        // 为HelloKitty设备的监听按钮
        findViewById(R.id.hello_kitty_device).setOnClickListener(this);

        nickText = (TextView) findViewById(R.id.tv_nick); // 查看/修改用户昵称（用户名）
        nickText.setOnClickListener(this);

        loginText = (TextView) findViewById(R.id.tv_login); // 登录按钮
        loginText.setOnClickListener(this);

        headImage = (ImageView) findViewById(R.id.img_head); // 头像
        // The avatar is loaded only for a logged-in user with a stored URL; otherwise the layout's
        // own image stays.
        if (StringUtils.isNotBlank(userInfo.getId())
                && StringUtils.isNotBlank(userInfo.getHeadImage())) {
            // The library rejects display calls made before init, so it is initialized here with
            // defaults if nothing has done so yet.
            if (!imageLoader.isInited()) imageLoader.init(ImageLoaderConfiguration.createDefault(appContext));
            imageLoader.displayImage(userInfo.getHeadImage(), headImage,
                    headImageOptions, memoryCache);
        }
        headImage.setOnClickListener(this); // 设置监听事件

        // The database queries run off the main thread. The task holds only a weak reference, so
        // it cannot keep this activity alive.
        new BehaviorLoadTask(this).execute(); // 加载行为数据

        // Ad setup runs last and inside a catch, so an exception here does not stop the views
        // bound above from working.
        try {
            adPanel = findViewById(R.id.panel_ad);
            adInfo = AdManager.getInstance(appContext).getAdInfo();
            if (adInfo != null) {
            	BannerAdView adView = (BannerAdView) findViewById(R.id.img_ad);
                // decodeFile returns null for a missing or unreadable file; the view then gets no
                // bitmap, but the panel is still made visible.
                adBitmap = BitmapFactory.decodeFile(adInfo.getLocalImage());

                adView.setImageBitmap(adBitmap);
                adPanel.setVisibility(View.VISIBLE);
                adPanel.setOnClickListener(this);
            } else {
                adPanel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private View.OnClickListener selItemClickListener = new SelItemClickListener(
            this);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posts message 0 to UiHandler only once the window is attached, so whatever it does runs
        // after the views are on screen.
        uiHandler.sendEmptyMessage(0);
    }

    private Handler uiHandler = new UiHandler(this);

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not just on create, so returning from the login or nickname screen
        // shows the new state.
        showLoginState();
    }

    private void showLoginState() {
        UserInfo userInfo = AppPreferences
                .getInstance(appContext).getUserInfo();

        // A non-blank stored id is the logged-in test used throughout this class.
        if (StringUtils.isNotBlank(userInfo.getId())) { // 登录状态
            nickText.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);

            if (StringUtils.isNotBlank(userInfo.getNickname())) {
                nickText.setText(userInfo.getNickname());
            } else {
                nickText.setText("昵称：未设置");
            }

            // The head image accepts clicks only while logged in; when disabled, its click
            // listener never fires.
            headImage.setEnabled(true);
        } else { // 离线状态
            nickText.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);

            headImage.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        backButton.setOnClickListener(null);
        contentScroll.setOnTouchListener(null);
        dataAnalysePanel.setOnClickListener(null);
        nickText.setOnClickListener(null);
        loginText.setOnClickListener(null);
        headImage.setOnClickListener(null);

        adPanel.setOnClickListener(null);
        // The ad bitmap is recycled and then nulled so no later code touches the recycled bitmap.
        if (adBitmap != null) {
            adBitmap.recycle();
            adBitmap = null;
        }

        // uiHandler is null from here on, so nothing may post to it after onDestroy.
        uiHandler = null;
        // Clears the static cache behind the head-image loading listener when the screen goes
        // away.
        ImageMemoryCache.cache.clear();
    }

    @Override
    public void onClick(View v) {
        // Set only by the cases that open a screen through ActivityUtils.redirectActivity.
        Class<?> targetClass = null;

        switch (v.getId()) {
            case R.id.btn_mine_back: // 后退
                onBackClick(backButton);
                break;
            case R.id.tv_mine_setup: // 设置
                targetClass = MineDetailActivity.class;
                ActivityUtils.redirectActivity(this, targetClass);
                break;
            case R.id.tv_nick: // 修改昵称
                EventTracker.trackEvent(appContext,
                        "event_index_nav",
                        "个人中心点击", "修改昵称");
                targetClass = ModifyNickActivity.class;
                ActivityUtils.redirectActivity(context, targetClass);
                break;
            case R.id.img_head: // 修改头像
                {
                    EventTracker.trackEvent(appContext,
                            "event_index_nav",
                            "个人中心点击", "修改头像");
                    // The sheet calls back onActionSheetItemClick through the listener set here.
                    ImageActionSheet actionSheet = new ImageActionSheet(context);
                    actionSheet.setListener(this);
                    actionSheet.show();
                    break;
                }
            case R.id.tv_login: // 登录
                targetClass = LoginActivity.class;
                ActivityUtils.redirectActivity(this, targetClass);
                break;
            case R.id.panel_data_analyse: // 手机数据
                EventTracker.trackEvent(appContext,
                        "event_index_nav",
                        "个人中心点击", "手机数据");
                targetClass = DataAnalyseActivity.class;
                ActivityUtils.redirectActivity(context, targetClass);
                break;
            case R.id.hello_kitty_device: // 为HelloKitty设备的监听按钮
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { // BLE 需要 Android 4.3 及以上
                    ActivityUtils.redirectActivity(this, BleMainActivity.class);
                } else {
                    Toast.makeText(context, "您的设备不支持蓝牙BLE", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.panel_ad:
                // Ad taps do nothing unless the ad has a non-blank guiding URL.
                if (adInfo != null && StringUtils.isNotBlank(adInfo.getGuidingUrl())) {
                    EventTracker.trackEvent(appContext, "event_activity",
                            "个人中心运营位", "运营位");

                    Intent targetIntent = new Intent();
                    targetIntent.setClass(context, CustomWebActivity.class);
                    // The title is sent both as the page title and as the share title; isDynamic
                    // is passed on unchanged.
                    targetIntent.putExtra("title", adInfo.getTitle());
                    targetIntent.putExtra("shareTitle", adInfo.getTitle());
                    targetIntent.putExtra("netUrl", adInfo.getGuidingUrl());
                    targetIntent.putExtra("isDynamic", adInfo.isDynamic());

                    startActivity(targetIntent);
                }
                break;

            case R.id.mine_chengjiu:
                EventTracker.trackEvent(appContext,
                        "event_index_nav",
                        "个人中心点击", "成就");
                targetClass = AchieverInfoActivity.class;
                ActivityUtils.redirectActivity(context, targetClass);

                // 取消设置提示状态
                AppPreferences
                        .getInstance(appContext).save(
                                "isChengjiuShow_2_2",
                                false);
                // The flag is saved as false before hiding, so bindViews will not show the red dot
                // again on later visits.
                hintPointView.hide();
                break;

            case R.id.mine_renwu:
                EventTracker.trackEvent(appContext,
                        "event_index_nav",
                        "个人中心点击", "我的任务");
                targetClass = MyTaskActivity.class;
                ActivityUtils.redirectActivity(context, targetClass);
                break;

            case R.id.mine_huodong:
                EventTracker.trackEvent(context,
                        "event_activity",
                        "个人中心眼蜜活动", "点击");
                targetClass = PrizeActivity.class;
                ActivityUtils.redirectActivity(context, targetClass);
                break;
        }
    }

    /**
     * 修改头像Action对话框选项点击
     */
    @Override
    public void onActionSheetItemClick(ImageActionSheet actionSheet, int what) {
        // The item index doubles as the request code: 0 comes back in onActivityResult as
        // REQUEST_CAMERA and 1 as REQUEST_GALLERY.
        switch (what) {
            case 0:
                // With no output URI given, the camera app returns a small thumbnail Bitmap in the
                // "data" extra, which onActivityResult reads.
                Intent intentCamera = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intentCamera, what);
                break;
            case 1:
                Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
                intentGallery.setType("image/*");
                startActivityForResult(intentGallery, what);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick is ignored, and no loading dialog is shown.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    showLoading("头像上传中...");
                    try {
                        // A missing extras bundle throws here and lands in the catch, just like a
                        // null bitmap.
                        Bitmap imap = (Bitmap) data.getExtras().get("data");
                        if (imap == null) {
                            // Thrown only to reach the shared failure path, which dismisses the
                            // loading dialog and shows the toast.
                            throw new FileNotFoundException();
                        }

                        File file = ImageFileUtils.createTempImageFile(context);
                        // The picture is reduced with a target of 300 before saving, and the temp
                        // file is then uploaded. Within this method the loading dialog is
                        // dismissed only on failure.
                        Bitmap targetBitmap = BitmapUtil.downSizeBitmap(imap, 300);
                        ImageFileUtils.saveBitmap(targetBitmap, file);
                        uploadHeadImage(file);
                    } catch (Exception e) {
                        dismissLoading();
                        ActivityUtils.showToast(context, "头像上传失败");
                    }
                    break;
                case REQUEST_GALLERY:
                    showLoading("头像上传中...");
                    try {
                        Uri originalUri = data.getData();
                        // Decodes the chosen image at full size; an unreadable URI or stream error
                        // falls into the catch.
                        Bitmap imap = BitmapFactory.decodeStream(getContentResolver().openInputStream(originalUri));
                        if (imap == null) {
                            throw new FileNotFoundException();
                        }

                        File file = ImageFileUtils.createTempImageFile(context);
                        Bitmap targetBitmap = BitmapUtil.downSizeBitmap(imap, 300);
                        ImageFileUtils.saveBitmap(targetBitmap, file);
                        uploadHeadImage(file);
                    } catch (Exception e) {
                        dismissLoading();
                        ActivityUtils.showToast(context, "头像上传失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage(File file) {
        // The request carries the user id and the file. The file, user and session also go to
        // HeadUploadListener.
        AppPreferences appSession = AppPreferences
                .getInstance(appContext);
        UserInfo userInfo = appSession.getUserInfo();

        RqHeadImage rqModify = new RqHeadImage();
        rqModify.setId(userInfo.getId()); // 用户ID

        // The image travels as the "headImage" file part added below. HeadUploadListener receives
        // the response together with the file, the user and the preferences.
        FilePostRequest request = new FilePostRequest<>(
                rqModify, new HeadUploadListener(this, context, file, userInfo, appSession));
        request.addFileUpload("headImage", file);
        NetworkHandler.getInstance(appContext)
                .addToRequestQueue(request);
    }

    /**
     * 打开微信，并把公众号复制到剪贴板
     */
    final void shareToWechat(String tips) {
        // If the client is not installed, only a toast is shown and the clipboard is left
        // untouched.
        if (AppUtils.isWeixinInstalled(context)) {
            Intent intent = new Intent();
            // Explicit launcher component of the client, started in a new task so it opens as its
            // own app.
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);

            // The account id is put on the clipboard so the user can paste it once the client
            // opens; the caller's tips text explains this in a toast.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null,
                    "YOUR_WEIXIN_ACCOUNT_ID");
            cm.setPrimaryClip(clip);

            ActivityUtils.showToast(context, tips);
        } else {
            ActivityUtils.showToast(context, "请安装微信客户端");
        }
    }

    /**
     * 初始化眼蜜QQ群
     */
    private void requestQqGroupUrl() {
        UserInfo userInfo = AppPreferences
                .getInstance(appContext).getUserInfo();
        // 获取QQ群链接
        if (!StringUtils.isBlank(userInfo.getId())) {
            RqQqUrl rqQqUrl = new RqQqUrl();
            rqQqUrl.setId(userInfo.getId());

            GetRequest request = new GetRequest<>(
                    rqQqUrl, new QqUrlListener(this));
            NetworkHandler
                    .getInstance(appContext).addToRequestQueue(request);
        }
    }

    /**
     * 加载行为数据
     */
    private static class BehaviorLoadTask extends
            AsyncTask<Void, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes background writes
         * visible on the main thread, so no extra locking is needed.
         */
        private DbPhoneBehavior phoneBehavior;
        private List<DbAppBehavior> appBehaviors;
        private WeakReference<MineMainActivity> activityRef;

        public BehaviorLoadTask(MineMainActivity activity) {
            activityRef = new WeakReference<MineMainActivity>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The activity may already have been collected before the task runs; then nothing is
            // queried.
            if (activityRef.get() == null) { // 判断组件是否还存在
                return null;
            }
            MineMainActivity activity = activityRef.get();

            DataManager dbHelper = DataManager.getInstance(activity.getApplicationContext());
            UserInfo userInfo = AppPreferences.getInstance(activity.getApplicationContext()).getUserInfo();

            /* 加载最近填写行为习惯 */
            phoneBehavior = dbHelper.queryPhoneBehavior(userInfo.getId());

            /* 加载app行为习惯 */
            Date now = new Date();
            // The app query is bounded by today's date and the next day's date, both formatted as
            // YEAR_MONTH_DAY.
            Date nextDate = DateUtils.getNextDay(now);
            String startTime = DateUtils.format(now, DateUtils.YEAR_MONTH_DAY);
            String endTime = DateUtils.format(nextDate, DateUtils.YEAR_MONTH_DAY);

            appBehaviors = dbHelper.queryAppBehaviors(userInfo.getId(), 3, startTime, endTime);
            return null;
        }

        protected void onPostExecute(Void result) {
            if (activityRef.get() == null) { // 判断组件是否还存在
                return;
            }
            MineMainActivity activity = activityRef.get();

            /* 显示坏习惯时间记录 */
            if (phoneBehavior != null) {
                // Casting the first term to long makes the whole sum long, so a large total cannot
                // overflow int before the division by 60.
                long duration = ((long) phoneBehavior.getShake() + phoneBehavior.getLateral()
                        + phoneBehavior.getDark() + phoneBehavior.getLight()
                        + phoneBehavior.getMorning() + phoneBehavior.getNight()) / 60; // 分钟计
                String output;
                // For example, a total of 7500 gives 125 minutes, shown as 2小时5分钟; 45 minutes
                // stays 45分钟. Minutes are not zero-padded.
                if (duration < 60) { // 不足一小时
                    output = duration + "分钟";
                } else {
                    String hour = duration / 60 + "";
                    String minute = duration % 60 + "";
                    output = hour + "小时" + minute + "分钟";
                }
                ((TextView) activity.findViewById(R.id.tv_bad_duration)).setText("坏习惯记录时长：" + output);
            }

            /* 显示app行为习惯 */
            if (appBehaviors != null && appBehaviors.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (DbAppBehavior appBehavior : appBehaviors) {
                    try {
                        // Each stored app name is looked up as a package name; uninstalled apps
                        // throw NameNotFoundException and are skipped.
                        ApplicationInfo i = activity.getPackageManager().getApplicationInfo(appBehavior.getAppname(), 0);
                        if (i != null) {
                            CharSequence ai = activity.getPackageManager().getApplicationLabel(i);
                            if (!ai.toString().trim().startsWith("com")) {
                                sb.append(ai).append("、");
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                String appNames = sb.toString();
                // 去掉最后的"、"符
                if (StringUtils.isNotBlank(appNames) && appNames.length() > 1) {
                    appNames = appNames.substring(0, appNames.length() - 1);
                }
                ((TextView) activity.findViewById(R.id.tv_app)).setText("最常用app：" + appNames);
            }
        }
    }
}
