/*
 * Shows the stored user's profile from AppPreferences and lets the user change nickname, gender,
 * age, myopia and password, bind QQ or WEIXIN, or log out. showUserInfo redraws every label from
 * the cached UserInfo on each onResume, so changes saved by other screens appear when the user
 * returns. Gender and age edits update their label at once and post an RqModify; binding runs
 * UMShareAPI authorization and then posts the openId. Each successful post writes the changed
 * UserInfo back to AppPreferences and clears the page load date.
 */
package com.lorbevo.healtheye.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.model.RsObject;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.CriResponseListener;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.base.view.CriAlertDialog;
import com.lorbevo.healtheye.home.activity.MainActivity;
import com.lorbevo.healtheye.mine.model.RqModify;
import com.lorbevo.healtheye.mine.view.AgeSelectDialog;
import com.lorbevo.healtheye.mine.view.SexSelectDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MineDetailActivity extends DisplayParentActivity implements View.OnClickListener {
    private View nickPanel;
    private View qqPanel;
    private View weixinPanel;
    private View sexPanel;
    private View agePanel;
    private View myopiaPanel;
    private View skinPanel;
    private View passwordPanel;
    private View quitPanel;

    private TextView nickText;
    private TextView qqText;
    private TextView weixinText;
    private TextView sexText;
    private TextView ageText;
    private TextView myopiaText;

    private ImageView qqArrow;
    private ImageView weixinArrow;
    UMShareAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.mine_activity_detail);
        setTitleText("个人信息");
        // shareApi must exist before any click, because the QQ and WEIXIN panels and
        // onActivityResult use it.
        shareApi = UMShareAPI.get(this);
        bindViews();
    }

    private void bindViews() {
        nickPanel = findViewById(R.id.panel_nick);
        qqPanel = findViewById(R.id.panel_qq);
        weixinPanel = findViewById(R.id.panel_weixin);
        sexPanel = findViewById(R.id.panel_sex);
        agePanel = findViewById(R.id.panel_age);
        myopiaPanel = findViewById(R.id.panel_myopia);
        skinPanel = findViewById(R.id.panel_skin);
        passwordPanel = findViewById(R.id.panel_password);
        quitPanel = findViewById(R.id.panel_quit);

        // All nine panels share this activity's onClick, which dispatches on view id.
        ActivityUtils.setOnClickView(this,
                nickPanel, qqPanel, weixinPanel, sexPanel, agePanel, myopiaPanel, skinPanel, passwordPanel, quitPanel);

        nickText = (TextView) findViewById(R.id.tv_nick);
        qqText = (TextView) findViewById(R.id.tv_qq);
        weixinText = (TextView) findViewById(R.id.tv_weixin);
        sexText = (TextView) findViewById(R.id.tv_sex);
        ageText = (TextView) findViewById(R.id.tv_age);
        myopiaText = (TextView) findViewById(R.id.tv_myopia);

        qqArrow = (ImageView) findViewById(R.id.img_qq_arrow);
        weixinArrow = (ImageView) findViewById(R.id.img_weixin_arrow);

        // When no phone number is stored, the password panel and its two divider lines are hidden,
        // so the password change is offered only to phone accounts. This check runs once, in
        // onCreate.
        if (StringUtils.isBlank(AppPreferences.getInstance(context).getUserInfo().getPhoneNum())) {
            View line1 = findViewById(R.id.line_password1);
            View line2 = findViewById(R.id.line_password2);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            passwordPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to shareApi is what delivers the binding authorization to
        // authListener.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nickPanel.setOnClickListener(null);
        qqPanel.setOnClickListener(null);
        weixinPanel.setOnClickListener(null);
        sexPanel.setOnClickListener(null);
        agePanel.setOnClickListener(null);
        myopiaPanel.setOnClickListener(null);
        skinPanel.setOnClickListener(null);
        passwordPanel.setOnClickListener(null);
        quitPanel.setOnClickListener(null);
    }

    final void showUserInfo() {
        UserInfo userInfo = AppPreferences.getInstance(context).getUserInfo();

        if (StringUtils.isNotBlank(userInfo.getNickname()))
            nickText.setText(userInfo.getNickname());
        else
            nickText.setText("未设置");

        // Any non-blank gender other than "1" is shown as 女.
        if (StringUtils.isNotBlank(userInfo.getGender())) {
            if ("1".equals(userInfo.getGender()))
                sexText.setText("男");
            else
                sexText.setText("女");
        } else {
            sexText.setText("未设置");
        }

        // Myopia is stored as left and right degrees joined by "-". For example "300-250" shows
        // 左眼:300度 右眼:250度 and "-250" shows a left value of 0. A blank value or a bare "-" shows
        // 无近视, as does a non-numeric part, which falls into the catch.
        if (StringUtils.isBlank(userInfo.getMyopia()) || "-".equals(userInfo.getMyopia())) {
            myopiaText.setText("无近视");
        } else {
            String[] myopias = userInfo.getMyopia().split("-");
            // String.split drops trailing empty parts, so "300-" yields a single element and the
            // label keeps whatever it showed before.
            if (myopias != null && myopias.length >= 2) {
                try {
                    int left = StringUtils.isNotBlank(myopias[0]) ? Integer.parseInt(myopias[0]) : 0;
                    int right = StringUtils.isNotBlank(myopias[1]) ? Integer.parseInt(myopias[1]) : 0;
                    myopiaText.setText("左眼:" + left + "度 右眼:" + right + "度");
                } catch (Exception e) {
                    myopiaText.setText("无近视");
                }
            }
        }

        // An age of zero or below is shown as 未设置.
        if (userInfo.getAge() > 0)
            ageText.setText(String.valueOf(userInfo.getAge()) + "岁");
        else
            ageText.setText("未设置");

        // A value of "1" marks the account as bound. The panel is disabled so it cannot start
        // another binding, and its arrow is made INVISIBLE, which keeps its space in the layout.
        if ("1".equals(userInfo.getQq())) {
            qqText.setText("已绑定");
            qqPanel.setEnabled(false);
            qqArrow.setVisibility(View.INVISIBLE);
        } else {
            qqText.setText("未绑定");
            qqPanel.setEnabled(true);
            qqArrow.setVisibility(View.VISIBLE);
        }

        if ("1".equals(userInfo.getWechat())) {
            weixinText.setText("已绑定");
            weixinPanel.setEnabled(false);
            weixinArrow.setVisibility(View.INVISIBLE);
        } else {
            weixinText.setText("未绑定");
            weixinPanel.setEnabled(true);
            weixinArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // This intent is used only by the myopia and password cases, which start with request
        // codes 0 and 1. onActivityResult here does nothing with those codes beyond passing them
        // to shareApi.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.panel_qq://QQ绑定
            {
                // Binding starts only when the client app is installed; otherwise a toast asks the
                // user to install it.
                boolean installed = shareApi.isInstall(this, SHARE_MEDIA.QQ);

                if (installed) {
                    SHARE_MEDIA share_media = SHARE_MEDIA.QQ;

                    showLoading("跳转QQ中...", true);
                    shareApi.doOauthVerify(this, share_media, authListener);
                } else {
                    ActivityUtils.showToast(context, "请安装QQ客户端");
                }
            }
            break;
            case R.id.panel_weixin://微信绑定
            {
                boolean installed = shareApi.isInstall(this, SHARE_MEDIA.WEIXIN);

                if (installed) {
                    SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;

                    showLoading("跳转微信中...", true);
                    shareApi.doOauthVerify(this, share_media, authListener);
                } else {
                    ActivityUtils.showToast(context, "请安装微信客户端");
                }
            }
            break;
            case R.id.panel_nick://昵称
                ActivityUtils.redirectActivity(context, ModifyNickActivity.class);
                break;
            case R.id.panel_sex://性别
            {
                // The dialog's int argument is passed as the chosen sex, and updateGender shows 男
                // only for 1.
                new SexSelectDialog.SexSelectDialogBuilder(this)
                        .setSelectListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int sex) {
                                updateGender(sex);
                            }
                        })
                        .show();
            }
            break;
            case R.id.panel_age://年龄
            {
                // The age dialog opens at the cached age, and the chosen value goes to updateAge.
                UserInfo info = AppPreferences.getInstance(appContext).getUserInfo();
                new AgeSelectDialog.AgeSelectDialogBuilder(this)
                        .setInitialAge(info.getAge())
                        .setOkButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int age) {
                                updateAge(age);
                            }
                        })
                        .setCancelButton("取消", null)
                        .show();
            }
            break;
            case R.id.panel_myopia://我的近视
                intent.setClass(this, MineMyopiaActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.panel_password: //修改密码
                intent.setClass(this, PasswordFirstActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.panel_quit: //退出登录
                new CriAlertDialog.Builder(context)
                        .setMessage("是否退出登录？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UserInfo userInfo = AppPreferences.getInstance(context).getUserInfo();
                                // Both branches clear the stored user and last code and cancel
                                // every queued request. They differ only in how the screen exits:
                                // with a phone number this activity just finishes through
                                // sendLoginOffBroadcast, and without one it goes to MainActivity.
                                if (!StringUtils.isBlank(userInfo.getPhoneNum())) {
                                    AppPreferences.getInstance(context).setUserInfo(null);
                                    AppPreferences.getInstance(context).setLastCode(null);
                                    NetworkHandler.getInstance(appContext).cancelAll();
                                    sendLoginOffBroadcast(null);
                                } else {
                                    AppPreferences.getInstance(context).setUserInfo(null);
                                    AppPreferences.getInstance(context).setLastCode(null);
                                    NetworkHandler.getInstance(appContext).cancelAll();
                                    finishToHome();
                                }
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /** 退出登录后回到个人中心（其 onResume 按未登录显示） */
    public void sendLoginOffBroadcast(String message) {
        finish();
    }

    public void finishToHome() {
        // Opens MainActivity through redirectActivityAndFinish, which ends this screen.
        ActivityUtils.redirectActivityAndFinish(context, MainActivity.class);
    }

    private void updateAge(final int age) {
        // The label changes before the request is sent. The cached UserInfo changes only on
        // success, so after a failed request the next onResume shows the old age again.
        ageText.setText(String.valueOf(age) + "岁");

        final RqModify rqModify = new RqModify();
        final UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
        rqModify.setId(userInfo.getId());
        rqModify.setAge(age);

        PostRequest request = new PostRequest<>(
                rqModify,
                new CriResponseListener<RsObject>(context) {
                    @Override
                    public void onSuccess(RsObject body) {
                        // userInfo is the instance read when the request was built, so this stores
                        // that snapshot with the new age in place of the current user.
                        userInfo.setAge(age);
                        AppPreferences.getInstance(appContext).setUserInfo(userInfo);
                        AppPreferences.getInstance(appContext).setPageLoadDate(null);
                    }
                }
        );

        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }

    final void updateGender(final int sex) {
        // 1 shows 男 and any other value shows 女, matching showUserInfo. The value is sent and
        // stored as its decimal string, so 2 becomes "2".
        if (sex == 1) {
            sexText.setText("男");
        } else {
            sexText.setText("女");
        }

        final RqModify rqModify = new RqModify();
        final UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
        rqModify.setId(userInfo.getId());
        rqModify.setGender(sex + "");

        PostRequest request = new PostRequest<>(
                rqModify,
                new CriResponseListener<RsObject>(context) {
                    @Override
                    public void onSuccess(RsObject body) {
                        // The cached user is updated only after the server accepts the change; on
                        // failure the label already shows the new choice until the next onResume
                        // redraws it.
                        userInfo.setGender(sex + "");
                        AppPreferences.getInstance(appContext).setUserInfo(userInfo);
                        AppPreferences.getInstance(appContext).setPageLoadDate(null);
                    }
                }
        );

        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }

    /**
     * onComplete passes the authorization data to onOauthComplete, onError dismisses loading and
     * toasts the throwable's message, and onCancel only dismisses loading.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
            onOauthComplete(platform, data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoading();
            ActivityUtils.showToast(context, "获取用户信息失败，" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
        }
    };

    /**
     * Same as authListener except that onError shows no toast.
     */
    UMAuthListener shareAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            onOauthComplete(platform, data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
        }
    };

    /**
     * Binding posts the user id, the type "wechat" or "qq", and the platform's openId. On success
     * the matching flag is set to "1" and saved, and showUserInfo redraws the screen so the bound
     * panel becomes disabled.
     */
    private void onOauthComplete(final SHARE_MEDIA platform, Map<String, String> data) {
        String type = null;
        String openId = null;
        if (platform == SHARE_MEDIA.WEIXIN) {
            openId = data.get("openid");
            type = "wechat";
        } else if (platform == SHARE_MEDIA.QQ) {
            openId = data.get("openid");
            type = "qq";
        }

        final RqModify rqModify = new RqModify();
        final UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
        rqModify.setId(userInfo.getId());
        rqModify.setType(type);
        rqModify.setOpenId(openId);
        PostRequest request = new PostRequest<>(
                rqModify,
                new CriResponseListener<RsObject>(context) {
                    @Override
                    public void onSuccess(RsObject body) {
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            userInfo.setWechat("1");
                        } else if (platform == SHARE_MEDIA.QQ) {
                            userInfo.setQq("1");
                        }
                        AppPreferences.getInstance(appContext).setUserInfo(userInfo);
                        AppPreferences.getInstance(appContext).setPageLoadDate(null);
                        showUserInfo();
                        ActivityUtils.showToast(appContext, "绑定完成");
                    }
                }
        );

        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }
}
