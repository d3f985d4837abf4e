package com.lorbevo.healtheye.recipe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.recipe.model.ItemTable;
import com.lorbevo.healtheye.recipe.model.ItemsInfo;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;
import com.lorbevo.healtheye.recipe.model.ProjectType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The recipes, with how many people finished each and whether it is one of the user's tasks
 * (mark other than "-1"), from the item infos just loaded into the session. A tap opens the
 * recipe.
 */
public class RecipeListActivity extends DisplayParentActivity implements AdapterView.OnItemClickListener {

    private final String[] keys = ItemsUtils.recipeKeyArray();
    private Map<String, ItemTable> itemTables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("配方");
        itemTables = ItemsUtils.initItemTable();
        ItemsInfo itemsInfo = AppPreferences.getInstance(appContext).getItemsInfo("recipe");
        List<String> rows = new ArrayList<String>();
        for (String key : keys) {
            String row = itemTables.get(key).getName();
            if (itemsInfo != null && itemsInfo.getpTypeList() != null) {
                for (ProjectType type : itemsInfo.getpTypeList()) {
                    for (ProjectType.ProjectInfo info : type.getpInfoList()) {
                        if (key.equals(info.getpNumber())) {
                            row += "  已有" + info.getCount() + "人完成" + ("-1".equals(info.getMark()) ? "" : "  任务");
                        }
                    }
                }
            }
            rows.add(row);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
        getContainer().addView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, itemTables.get(keys[position]).getCls()));
    }
}
