/*
 * Base result screen that reads the item key from the launching intent, titles itself with that
 * item's name and, unless autoSubmit is cleared, posts a "success" result for the current user as
 * soon as it is created. The key must be set before any request is built, because both requests
 * read it or the user id. Responses arrive asynchronously through ItemSubmitCallback or
 * ItemsInfoCallback, which get this activity.
 */
package com.lorbevo.healtheye.recipe.activity.result;

import android.os.Bundle;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.recipe.model.RqItemsInfo_All;
import com.lorbevo.healtheye.recipe.model.RqSubmitItem;

public class ResultBaseActivity extends DisplayParentActivity {

    public String itemKey = "";

    public boolean autoSubmit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化数据
        itemKey = getIntent().getStringExtra("key");
        // The intent must carry a "key" that exists in the item table; the name lookup has no null
        // check.
        setTitleText(ItemsUtils.initItemTable().get(itemKey).getName());
        // Checked after itemKey is read, since the submit sends it as pNumber; a subclass must
        // clear the flag before onCreate runs.
        if (autoSubmit) {
            // 提交结果
            submitItemResult();
        }

    }

    /**
     * 提交条目完成结果
     */
    public void submitItemResult() {
        // The result is always the fixed "success"; the user id comes from the stored preferences.
        UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
        RqSubmitItem rq = new RqSubmitItem();
        rq.setId(userInfo.getId());
        rq.setResult("success");
        rq.setpNumber(itemKey);

        PostRequest request = new PostRequest<>(rq,
                new ItemSubmitCallback(this, context));
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);

    }

    /**
     * 获取所有条目信息
     */
    public void fetchItemsInfo() {
        AppPreferences appData = AppPreferences.getInstance(appContext);
        UserInfo userInfo = appData.getUserInfo();
        RqItemsInfo_All rq = new RqItemsInfo_All();
        rq.setId(userInfo.getId());
        // Fetches every item's info for this user; ItemsInfoCallback also receives the preferences
        // to work with the response.
        GetRequest request = new GetRequest<>(rq,
                new ItemsInfoCallback(this, context, appData));
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }
}
