/*
 * Vertical list of tappable rows, each showing an icon and a name from a SelItem. setList stores
 * the items and one shared click listener, and rebuilds the rows only when both are non-null.
 * populateItems clears all children, then inflates one row per item at full screen width. Each row
 * gets a bottom margin read from the layout attribute and is tagged with its position. Each row
 * also gets a hint point: row 0 shows it while a stored share flag is set, and row 3 shows it when
 * stored update data reports a newer version with a URL.
 */
package com.lorbevo.healtheye.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.home.model.AppUpdate;
import com.lorbevo.healtheye.common.view.HintPointView;
import com.lorbevo.healtheye.mine.model.SelItem;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MineListLayout extends LinearLayout {

    public MineListLayout(Context context) {
        this(context, null);
    }

    public MineListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineListLayout);
        // Reads the first attribute of the styleable as a pixel dimension, falling back to 1.0f
        // when it is absent; the value is truncated to an int when used as a margin.
        itemMargin = typedArray.getDimension(0, 1.0f);
    }

    /**
     * Needs items to be set: a null list throws at items.size(), which setList avoids by returning
     * early.
     */
    public void populateItems() {
        this.removeAllViews();

        // 屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;

        this.setOrientation(VERTICAL);
        for (int i=0; i<items.size(); ++ i) {
            SelItem selItem = items.get(i);
            RelativeLayout itemRoot = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.mine_list_item, null);
            // Each row is as wide as the screen in pixels, whatever the parent's width, and as
            // tall as its content.
            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(w_screen,
                                                                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParam.setMargins(0, 0, 0, (int)itemMargin);
            itemRoot.setLayoutParams(itemParam);
            itemRoot.setOnClickListener(itemClickListener);
            // The position tag lets the one shared click listener tell rows apart; e.g. the third
            // row carries Integer 2.
            itemRoot.setTag(i);
            
            ImageView iconImageView = (ImageView)itemRoot.findViewById(R.id.mine_icon);
            TextView nameTextView = (TextView)itemRoot.findViewById(R.id.mine_name);
            iconImageView.setImageResource(selItem.getResourceId());
            nameTextView.setText(selItem.getName());

            this.addView(itemRoot);

            AppPreferences appSession = AppPreferences.getInstance(this.getContext());
            // The flag defaults to true when the key was never stored, so row 0 shows its hint
            // until false is written.
            boolean isShareShow = appSession.getBoolean("isShareShow_2_2",
            											true);
            
   			HintPointView hint = new HintPointView(getContext(), itemRoot);
            boolean hasNewVer = false;
            // Newer means the stored versionCode is greater than the installed one and the URL is
            // not blank; any exception leaves hasNewVer false, which hides the row 3 hint instead
            // of breaking the list.
            try {
            	AppUpdate appUpdate = appSession.getAppUpdate();
            	int ver_code = ActivityUtils.getVersionCode(getContext());
            	hasNewVer = (appUpdate != null) &&
   					appUpdate.getVersionCode() > ver_code &&
   					StringUtils.isNotBlank(appUpdate.getUrl());
            }catch(Exception e) {
            }            	
            // Only rows 0 and 3 can show a hint, so with fewer than four items the update hint
            // never appears; every other row hides its hint.
            if (isShareShow&&i==0){            
            	hint.show();
            }else if(hasNewVer&&i==3){
            	hint.show();
            }
            else {
            	hint.hide();
            }
        }

        this.invalidate();
    }

    /**
     * 设置列表项及点击事件回调，两者都不为空时生成列表
     * @param items 列表项
     * @param itemClickListener 回调
     */
    public void setList(List<SelItem> items, OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.items = items;
        // Both fields are stored before this check, so a later direct populateItems call uses
        // them; if either is null, nothing is rebuilt and any existing rows stay.
        boolean notCorrectSetting = (items == null | itemClickListener == null);
        if (notCorrectSetting) {
            return;
        }
        
        populateItems();
    }


    // 默认Item间距是1个像素
    private float itemMargin;

    // Item点击回调
    private OnClickListener itemClickListener;

    private List<SelItem> items;
}
