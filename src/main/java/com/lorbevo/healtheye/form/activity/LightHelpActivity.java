/*
 * Help page for the blue-light filter. It shows the help layout under a title and adds a text
 * action on the right of the action bar, which opens feedback through
 * LightHelpFeedbackClickListener. One help entry opens a dialog that points the user to permission
 * settings.
 */
package com.lorbevo.healtheye.form.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.view.CriAlertDialog;

/**
 * 蓝光过滤的帮助界面
 */
public class LightHelpActivity extends CriBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(R.layout.activity_light_help);
        this.setTitle("蓝光过滤帮助");
        //添加右栏
        TextView mTextAction = new TextView(this.mContext);
        mTextAction.setText("吐槽");
        mTextAction.setTextColor(getResources().getColorStateList(R.color.selector_white_text));
        mTextAction.setGravity(Gravity.CENTER);
        mTextAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Six dp of side padding widens the tappable area, and the ten dp right margin keeps the
        // action off the bar's edge.
        int smaPadding = (int)DimenUtils.dip2px(mContext, 6) ;
        mTextAction.setPadding(smaPadding, 0, smaPadding, 0);
        layout.rightMargin = (int) DimenUtils.dip2px(mContext, 10);
        mTextAction.setLayoutParams(layout);
        this.addActionBar(mTextAction);

        // Only this view is routed to onClick. The action bar item gets its own listener below.
        ActivityUtils.setOnClickView(this,(TextView)findViewById(R.id.tv_xiaomi_apk_bug));

        mTextAction.setOnClickListener(new LightHelpFeedbackClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xiaomi_apk_bug:
                // Asks the user to turn off the float-window permission so third-party apps can
                // install. The positive button hands off to LightHelpSettingsDialogListener.
                new CriAlertDialog.Builder(mContext)
                        .setMessage("    主人~系统若无法安装第三方应用，需要先把蓝光过滤权限关闭。10秒快速设置~\n\n"
                                + " 1.点击“权限管理”\n 2.禁止“显示悬浮窗”")
                        .setGravity2(Gravity.LEFT)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("马上设置", new LightHelpSettingsDialogListener(this)).show();
                break;
        }
    }
}
