/*
 * Signs a user in either with a phone number and password or through a WEIXIN or QQ authorization
 * obtained from UMShareAPI. Button clicks lead to login() or to doOauthVerify, and the platform
 * result comes back through authListener into onOauthComplete. onOauthComplete first tries a login
 * by openId and, when the server answers with code 7, falls back to registerAccount using the
 * profile data taken from the platform. Every successful path saves the returned UserInfo in
 * AppPreferences and clears the page load date before leaving. onActivityResult must forward to
 * shareApi so the SDK can deliver the authorization callback.
 */
package com.lorbevo.healtheye.mine.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.android.utils.InputMethodUtils;
import com.lorbevo.android.utils.VerifyUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.app.ActivityRegistry;
import com.lorbevo.healtheye.common.model.RsObject;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.CriResponseListener;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqLogin;
import com.lorbevo.healtheye.mine.model.RqRegister;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class LoginActivity extends DisplayParentActivity implements View.OnClickListener {
    private TextView registerButton;
    private View loginButton;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private View forgetPasswordView;
    private View weixinLoginView;
    private View qqLoginView;
    UMShareAPI shareApi;
    /**
     * Read from the "off_login" extra. When true, a successful password login returns RESULT_OK to
     * the caller and finishes, instead of broadcasting a sync and going home.
     */
    boolean offLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.mine_activity_login);

        setTitleText("登录");
        // Both extras are optional; a missing intent or extra leaves the back button shown and
        // offLogin false.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("hide_back", false))
                hideBackButton();

            offLogin = intent.getBooleanExtra("off_login", false);
        }
        bindViews();

        ActivityRegistry.addActivity(this);
    }

    private void bindViews() {
        shareApi = UMShareAPI.get(appContext);

        // The register action is built in code rather than in the layout: a white text selector,
        // 16dp text, 4dp side padding and a 6dp right margin, then added to the action bar through
        // addActionBar.
        registerButton = new TextView(this);
        registerButton.setText("注册");

        ColorStateList colorStateList = getResources().getColorStateList(R.color.cm_selector_txt_white);
        registerButton.setTextColor(colorStateList);

        registerButton.setGravity(Gravity.CENTER);
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int hori_padding = (int) DimenUtils.dip2px(context, 4);
        registerButton.setPadding(hori_padding, 0, hori_padding, 0);
        lp.rightMargin = (int) DimenUtils.dip2px(context, 6);

        registerButton.setLayoutParams(lp);
        addActionBar(registerButton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectActivity(context, RegisterFirstActivity.class);
            }
        });

        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        passwordEdit = (EditText) findViewById(R.id.edt_password);

        loginButton = findViewById(R.id.btn_login);
        forgetPasswordView = findViewById(R.id.tv_forget);

        weixinLoginView = findViewById(R.id.img_weixin);
        qqLoginView = findViewById(R.id.img_qq);

        // This activity's onClick serves these four views and dispatches on view id; the register
        // button keeps its own anonymous listener.
        ActivityUtils.setOnClickView(this, loginButton, forgetPasswordView, weixinLoginView, qqLoginView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are detached so the views hold no reference back to this activity once it is
        // destroyed.
        registerButton.setOnClickListener(null);
        loginButton.setOnClickListener(null);
        forgetPasswordView.setOnClickListener(null);
        weixinLoginView.setOnClickListener(null);
        qqLoginView.setOnClickListener(null);
        authListener = null;
        shareAuthListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget:
                ActivityUtils.redirectActivity(context, ForgetFirstActivity.class);
                break;
            case R.id.img_weixin: {
                // Authorization starts only when the client app is installed; otherwise a toast
                // asks the user to install it and nothing else happens.
                boolean installed = shareApi.isInstall(this, SHARE_MEDIA.WEIXIN);

                if (installed) {
                    SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;

                    // authListener's onError and onCancel dismiss this loading indicator.
                    showLoading("跳转微信中...", true);
                    shareApi.doOauthVerify(this, share_media, authListener);
                } else {
                    ActivityUtils.showToast(context, "请安装微信客户端");
                }
            }
            break;
            case R.id.img_qq: {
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
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK's authorization result arrives here, and forwarding it to shareApi is what makes
        // authListener fire. A RESULT_OK with request code 0 also closes this screen with
        // RESULT_OK.
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Checks the phone number and password in order, stopping at the first failure with a toast,
     * and only then posts an RqLogin. For example "13800138000" passes all four phone checks,
     * while "1380013800" (10 digits) stops at the length check.
     */
    private void login() {
        // The keyboard is hidden before any validation toast or loading dialog appears.
        InputMethodUtils.hide(this);

        String phone = phoneEdit.getText().toString();
        if (StringUtils.isBlank(phone)) {
            ActivityUtils.showToast(context, "手机号不能为空");
            return;
        }

        // The length is measured on the trimmed text, but the prefix check and the later isMobile
        // check use the raw text.
        if (phone.trim().length() != 11) {
            ActivityUtils.showToast(context, "请检查手机号位数");
            return;
        }

        if (!phone.startsWith("1")) {
            ActivityUtils.showToast(context, "手机号以1开头");
            return;
        }

        if (!VerifyUtils.isMobile(phone)) {
            ActivityUtils.showToast(context, "手机号码输入不正确");
            return;
        }

        String password = passwordEdit.getText().toString();
        // The password is only checked for blankness here; no length or content rule is applied.
        if (StringUtils.isBlank(password)) {
            ActivityUtils.showToast(context, "密码不能为空");
            return;
        }

        RqLogin requestObject = new RqLogin();

        requestObject.setPhoneNum(phone);
        requestObject.setPassword(password);

        showLoading("登录中...");

        PostRequest request = new PostRequest<>(
                requestObject,
                new CriResponseListener<RsObject<UserInfo>>(context) {
                    @Override
                    public void onSuccess(RsObject<UserInfo> body) {
                        // When checkInternalError() returns false, the response is dropped without
                        // saving anything or leaving the screen.
                        if (!checkInternalError()) return;

                        UserInfo userInfo = body.getObjContent();
                        handleUserInfo(userInfo);

                        // The user is saved and the page load date cleared before either exit path
                        // below.
                        AppPreferences.getInstance(appContext).saveUserInfo(userInfo);
                        AppPreferences.getInstance(appContext).setPageLoadDate(null);

                        ActivityUtils.showToast(appContext, "登录成功");

                        // With offLogin the caller receives RESULT_OK and this screen finishes;
                        // otherwise a phone sync is broadcast and the app goes home.
                        if (offLogin) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            sendSyncPhoneBroadcast();
                            finishToHome();
                        }
                    }
                }
        );

        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }

    /**
     * Handles both platform buttons. onComplete hands the returned key/value map to
     * onOauthComplete, onError dismisses loading and toasts the throwable's message, and onCancel
     * only dismisses loading.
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
     * Builds the RqRegister from the platform data in advance, then tries a login carrying only
     * the openId. The prepared registration is sent only if the server answers with code 7.
     */
    private void onOauthComplete(final SHARE_MEDIA platform, Map<String, String> data) {
        String type = null;
        String openId = null;
        String headImage = null;
        String gender = null;
        String nickname = null;
        String province = null;
        String city = null;
        String unionid = null;
        if (platform == SHARE_MEDIA.WEIXIN) {
            openId = data.get("openid");
            headImage = data.get("profile_image_url");
            gender = data.get("gender");
            province = data.get("province");
            city = data.get("city");
            // Only WEIXIN supplies a unionid; for QQ it stays null.
            unionid = data.get("unionid");
            nickname = data.get("screen_name");
            // The request type is "2" for WEIXIN and "3" for QQ; WEIXIN's gender is passed through
            // unchanged.
            type = "2";
        } else if (platform == SHARE_MEDIA.QQ) {
            openId = data.get("openid");
            headImage = data.get("profile_image_url");
            gender = data.get("gender");
            nickname = data.get("screen_name");
            province = data.get("province");
            city = data.get("city");
            // QQ reports gender as 男 or 女, which is converted here to "1" or "2"; any other value
            // is sent as received.
            if ("男".equals(gender)) {
                gender = "1";
            } else if ("女".equals(gender)) {
                gender = "2";
            }
            type = "3";
        }

        // When the openId is blank, which includes any platform other than the two above, no
        // request is made.
        if (!StringUtils.isBlank(openId)) {
            final RqRegister rqRegister = new RqRegister();
            rqRegister.setType(type);
            rqRegister.setOpenId(openId);
            rqRegister.setHeadImage(headImage);
            rqRegister.setGender(gender);
            rqRegister.setNickname(nickname);
            rqRegister.setProvince(province);
            rqRegister.setCity(city);
            rqRegister.setUnionid(unionid);

            RqLogin login = new RqLogin();
            login.setOpenId(openId);
            PostRequest request = new PostRequest<>(
                    login,
                    new CriResponseListener<RsObject<UserInfo>>(context) {
                        @Override
                        public void onSuccess(RsObject<UserInfo> body) {
                            // Code 7 is treated as a failed login and turns into a registration
                            // with the data gathered above; no user is saved on this path.
                            if (body.getRsCode() == 7) {//登录失败，则注册
                                registerAccount(rqRegister);
                                return;
                            }

                            UserInfo userInfo = body.getObjContent();

                            handleUserInfo(userInfo);

                            AppPreferences.getInstance(appContext).saveUserInfo(userInfo);
                            AppPreferences.getInstance(appContext).setPageLoadDate(null);
                            ActivityUtils.showToast(appContext, "登录成功，正在同步数据...");

                            sendSyncPhoneBroadcast();
                            finishToHome();
                        }
                    }
            );

            NetworkHandler.getInstance(appContext).addToRequestQueue(request);
        }
    }

    /**
     * Posts the prepared registration and, on success, ends the same way as a social login: it
     * saves the returned user, clears the page load date, broadcasts a sync and goes home.
     */
    private void registerAccount(RqRegister rqRegister) {
        PostRequest request = new PostRequest<>(
                rqRegister,
                new CriResponseListener<RsObject<UserInfo>>(context) {
                    @Override
                    public void onSuccess(RsObject<UserInfo> body) {
                        UserInfo userInfo = body.getObjContent();

                        handleUserInfo(userInfo);

                        AppPreferences.getInstance(appContext).saveUserInfo(userInfo);
                        AppPreferences.getInstance(appContext).setPageLoadDate(null);
                        ActivityUtils.showToast(appContext, "注册成功，正在同步数据...");

                        sendSyncPhoneBroadcast();
                        finishToHome();
                    }
                }
        );

        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }
}
