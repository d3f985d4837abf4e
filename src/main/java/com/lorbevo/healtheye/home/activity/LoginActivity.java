/*
 * Signs a user in with a phone number and password, and links to password recovery, registration
 * and a WEIXIN authorization through UMShareAPI. onCreate reads whether the back button should be
 * hidden, then setupView wires the fields and buttons. onClick dispatches taps by view id, and
 * login checks the input locally before queuing an HttpRequest. On success the user info and a
 * login flag go into AppPreferences and a sync starts. The typed username is kept for prefilling,
 * and the activity finishes, first redirecting to MainActivity when back was hidden.
 */
package com.lorbevo.healtheye.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.InputMethodUtils;
import com.lorbevo.android.utils.VerifyUtils;
import com.android.volley.VolleyError;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.listener.DataChangeListener;
import com.lorbevo.healtheye.base.listener.DataChangeNotifier;
import com.lorbevo.healtheye.base.utils.SyncUtils;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.http.HttpRequest;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.home.model.LoginInfo;
import com.lorbevo.healtheye.home.model.RqLogin;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class LoginActivity extends CriBaseActivity implements View.OnClickListener,
        DataChangeListener {

    /**
     * Obtained in setupView; onActivityResult must forward results to it so the authorization
     * started in onClick can complete.
     */
    private UMShareAPI mShareAPI = null;

    /**
     * When true, the back button is removed and the flag is forwarded to the forget and register
     * screens. A successful login then also redirects to MainActivity.
     */
    boolean isHideBack = false;

    EditText edtUserName;
    EditText edtPassword;
    /**
     * Intent extra read in onCreate; a null intent or a missing extra leaves isHideBack false.
     */
    public static String KEY_HIDE_BACK = "key_hide_back";

    /**
     * Recolored by the focus listeners in setupView as focus enters or leaves the matching field.
     */
    View userNameUnderline;
    View passwordUnderline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.addContentView(R.layout.activity_login);
        hideTitleBar();

        Intent intent = getIntent();
        if (intent != null) {
            isHideBack = intent.getBooleanExtra(KEY_HIDE_BACK, false);
        }


        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Added here and removed in onStop, so notifications reach this activity only while it is
        // in the foreground; the three callbacks below do nothing.
        DataChangeNotifier.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        DataChangeNotifier.getInstance().removeListener(this);
    }

    private void setupView() {
        mShareAPI = UMShareAPI.get(this.mContext);

        userNameUnderline = findViewById(R.id.v1);
        passwordUnderline = findViewById(R.id.v2);

        View v = findViewById(R.id.btn_login_back);

        if (isHideBack) {
            v.setVisibility(View.GONE);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        edtUserName = (EditText) findViewById(R.id.edt_username);
        // Prefills the field with the username that the last successful login saved in
        // onDecodeResponse.
        edtUserName.setText(AppPreferences.getInstance(this.mContext).getLoginInfo().getUsername());
        edtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A focused field gets one underline color and an unfocused one the other; the
                    // password listener below follows the same pattern.
                    userNameUnderline.setBackgroundColor(0xFF99B5CE);
                } else {
                    userNameUnderline.setBackgroundColor(0xFF8B9093);
                }
            }
        });

        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordUnderline.setBackgroundColor(0xFF99B5CE);
                } else {
                    passwordUnderline.setBackgroundColor(0xFF8B9093);
                }
            }
        });


        View imgWeichat = findViewById(R.id.img_wechat);

        View btnLogin = findViewById(R.id.btn_ok);

        View btnForget = findViewById(R.id.btn_forget);

        View btnRegister = findViewById(R.id.btn_register);

        final CheckBox box = (CheckBox) findViewById(R.id.chb_switch);

        ActivityUtils.setOnClickView(this, btnLogin, btnForget, btnRegister, imgWeichat);

        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setInputType installs a key listener of its own, so InputKeyListener is set
                // again afterwards to keep the letters-and-digits limit. The selection call puts
                // the caret back at the end of the existing text.
                if (isChecked) {
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edtPassword.setSelection(edtPassword.getText().length());
                    edtPassword.setKeyListener(new InputKeyListener(box));
                } else {
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edtPassword.setSelection(edtPassword.getText().length());
                    edtPassword.setKeyListener(new InputKeyListener(box));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The event is logged before validation, so taps that fail validation are counted
                // too.
                MobclickAgent.onEvent(this.mContext, "btn_user_login");

                login();
                break;

            case R.id.btn_forget:
                Intent forgetIntent = new Intent();
                forgetIntent.setClass(this.mContext, ForgetActivity.class);

                // Forwards the hide-back flag so the next screen hides its back button the same
                // way.
                forgetIntent.putExtra(ForgetActivity.KEY_HIDE_BACK, this.isHideBack);

                startActivity(forgetIntent);
                break;

            case R.id.btn_register:
                Intent regIntent = new Intent();
                regIntent.setClass(this.mContext, RegisterActivity.class);

                regIntent.putExtra(RegisterActivity.KEY_HIDE_BACK, this.isHideBack);

                startActivity(regIntent);
                break;
            case R.id.img_wechat:
                // Authorization starts only when the client app is installed, otherwise a toast
                // asks the user to install it. Results arrive via onActivityResult and
                // umAuthListener.
                if(mShareAPI.isInstall(this,SHARE_MEDIA.WEIXIN)){
                    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                    mShareAPI.doOauthVerify(this, platform, umAuthListener);
                }else{
                    ActivityUtils.showToast(mContext, "请安装微信客户端");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Reports the authorization outcome with toasts only; on success it also prints the number of
     * returned entries to standard output.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            int size = data.size();
            System.out.print(size);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Checks run in order: non-blank, exactly 11 characters after trimming, first character '1',
     * then VerifyUtils.isMobile; the first failure shows a toast and returns. For example "
     * 13800000000" has 11 characters once trimmed, but fails the '1' check because the untrimmed
     * text starts with a space.
     */
    private void login() {
        // Hides the soft keyboard so the toasts and progress display are not covered.
        InputMethodUtils.hide(this);

        String userName = edtUserName.getText().toString();

        if (StringUtils.isBlank(userName)) {
            ActivityUtils.showToast(mContext, "手机号不能为空");
            return;
        } else {
            if (userName.trim().length() != 11) {

                ActivityUtils.showToast(mContext, "请检查手机号位数");

                return;
            } else if (!userName.startsWith("1")) {
                ActivityUtils.showToast(mContext, "手机号以1开头");
                return;
            }
            if (!VerifyUtils.isMobile(userName)) {
                ActivityUtils.showToast(mContext, "手机号码输入不正确");
                return;
            }
        }
        String password = edtPassword.getText().toString();

        if (StringUtils.isBlank(password)) {
            ActivityUtils.showToast(mContext, "密码不能为空");
            return;
        }

        // Carries the untrimmed username and password exactly as typed.
        RqLogin rqLogin = new RqLogin("/user/login");
        rqLogin.setUserName(userName);
        rqLogin.setPassword(password);

        // The progress display opened here is closed by hide() in both response callbacks.
        show("登录中...");

        // The error callback reaches the activity only through this weak reference and skips all
        // UI work once it has been cleared.
        final WeakReference<LoginActivity> reference = new WeakReference(this);
        HttpRequest<UserInfo> request = new HttpRequest(rqLogin,
                new HttpRequest.OnHttpListener<UserInfo>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoginActivity activity = reference.get();
                        if (activity != null) {
                            activity.hide();
                            ActivityUtils.showErrorToast(activity.mContext, error);
                        }
                    }

                    @Override
                    public Type getType() {
                        // Tells HttpRequest to decode the response data as a single UserInfo.
                        return new TypeToken<UserInfo>() {
                        }.getType();
                    }

                    @Override
                    public void onDecodeResponse(int result, String msg, int afterResut, UserInfo data) {
                        LoginActivity activity = LoginActivity.this;
                        activity.hide();

                        // Success needs result 1 and non-null data. Anything else shows the server
                        // message, or a generic service-error toast when that message is blank.
                        if (result == 1 && data != null) {
                            // Lets a caller that started this screen for a result see that login
                            // succeeded.
                            setResult(Activity.RESULT_OK);
                            AppPreferences pref = AppPreferences
                                    .getInstance(activity.mContext);

                            pref.setUserInfo(data);
                            pref.save("is_login", true);
                            // Runs after the user info and the "is_login" flag are stored, so the
                            // sync sees the new user.
                            SyncUtils.sync();

                            MobclickAgent.onProfileSignIn(data.getUserName());
                            ActivityUtils.showToast(activity.mContext, "登录成功");

                            if (activity.isHideBack) {
                                ActivityUtils.redirectActivity(activity.mContext,
                                        MainActivity.class);
                            }

                            // The field's current text is stored so the next setupView prefills
                            // it.
                            LoginInfo info = pref.getLoginInfo();
                            info.setUsername(edtUserName.getText().toString());
                            pref.setLoginInfo(info);
                            finish();
                        } else {
                            if (StringUtils.isNotBlank(msg)) {
                                ActivityUtils.showToast(activity.mContext, msg);
                            } else {
                                ActivityUtils.showServiceErrorToast(activity.mContext);
                            }
                        }
                    }
                });

        NetworkHandler.getInstance(this.mContext).addToRequestQueue(request);
    }

    @Override
    public void onDateChagned() {

    }

    @Override
    public void onUserChaged() {

    }

    @Override
    public void onScoreChanged() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Limits the password field to ASCII digits and letters. Its reported input type follows the
     * checkbox, so visible or hidden mode stays as chosen while this listener is installed.
     */
    class InputKeyListener extends NumberKeyListener {
        // Characters allowed in the password field
        private static final String KEY_ALL = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";

        private final CheckBox chbSwitch;

        InputKeyListener(CheckBox chbSwitch) {
            this.chbSwitch = chbSwitch;
        }

        @Override
        public int getInputType() {
            return this.chbSwitch.isChecked() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }

        @Override
        protected char[] getAcceptedChars() {
            // Builds a new array from KEY_ALL on every call.
            char[] data = new char[KEY_ALL.length()];
            KEY_ALL.getChars(0, KEY_ALL.length(), data, 0);

            return data;
        }
    }
}
