/*
 * Blue-light knowledge screen. bindViews adds a text button to the action bar that opens a
 * complaint flow. It then checks the lower-cased model name for "vivo" or "oppo" to choose
 * selectedIndex, which sets the permission hint text. When that panel is tapped, the same index
 * selects the title and article URL passed to CustomWebActivity. On other models the panel is
 * hidden and selectedIndex keeps its VIVO_INDEX default.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;

/**
 * 功能描述：蓝光科普资讯
 */
public class FilterInfoActivity extends DisplayParentActivity implements View.OnClickListener{
    /**
     * 投诉按钮
     */
    private TextView feedbackButton;
    private View permissionLayout;
    /**
     * VIVO_INDEX and OPPO_INDEX index both titles and urls, so those arrays must stay parallel;
     * only 0 and 1 are valid.
     */
    private static final int VIVO_INDEX = 0;
    private static final int OPPO_INDEX = 1;
    private int selectedIndex = VIVO_INDEX;
    private String[] titles = {"VIVO","OPPO"};
    private String[] urls = {"http://mp.weixin.qq.com/s?__biz=MzIwODQyNTM2NQ==&mid=2247483792&idx=5&sn=6226e49f5e4e76861872f6dbd6cf4768#rd",
                             "http://mp.weixin.qq.com/s?__biz=MzIwODQyNTM2NQ==&mid=2247483792&idx=4&sn=e6da071d76ec28297a8a6cde831a9fed#rd"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.home_activity_filter_info);
        setTitleText("蓝光过滤知识");
        bindViews();
    }

    /**
     * 初始化控件
     */
    private void bindViews(){
        // The action-bar button is built in code: 16dp text, 4dp side padding and a 6dp right
        // margin, with the dp values converted to pixels through DimenUtils.
        feedbackButton = new TextView(this);
        feedbackButton.setText("吐槽");
        ColorStateList colorStateList = getResources().getColorStateList(R.color.cm_selector_txt_white);
        feedbackButton.setTextColor(colorStateList);
        feedbackButton.setGravity(Gravity.CENTER);
        feedbackButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        int paddingHorizontal = (int) DimenUtils.dip2px(context, 4);
        feedbackButton.setPadding(paddingHorizontal,0,paddingHorizontal,0);
        layoutParams.rightMargin = (int)DimenUtils.dip2px(context, 6);
        feedbackButton.setLayoutParams(layoutParams);
        addActionBar(feedbackButton);
        feedbackButton.setOnClickListener(new ComplainClickListener(this));

        permissionLayout = findViewById(R.id.ll_permission_setup);
        TextView tv_permission_setup = (TextView) findViewById(R.id.tv_permission_setup);
        String manufacture = Build.MODEL;
        // The "vivo" test runs first, so a model name that contains both strings gets VIVO_INDEX.
        if(manufacture.toLowerCase().contains("vivo")){
            selectedIndex = VIVO_INDEX;
            tv_permission_setup.setText(getString(R.string.vivo_user));
        }else
        if (manufacture.toLowerCase().contains("oppo")){
            selectedIndex = OPPO_INDEX;
            tv_permission_setup.setText(getString(R.string.oppo_user));
        }else{
            // The panel is hidden rather than removed; a view marked GONE receives no taps, so the
            // click wiring below has no effect for it.
            permissionLayout.setVisibility(View.GONE);
        }
        ActivityUtils.setOnClickView(this, permissionLayout);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        permissionLayout.setOnClickListener(null);
    }

    /**
     * Does not check which view was clicked, so any view routed here opens the same page. The
     * "title" and "netUrl" extras come from selectedIndex; for example, index 1 sends titles[1]
     * and urls[1].
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, CustomWebActivity.class);
        intent.putExtra("title", titles[selectedIndex]);
        intent.putExtra("netUrl", urls[selectedIndex]);
        startActivity(intent);
    }
}
