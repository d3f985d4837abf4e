package com.lorbevo.healtheye.recipe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.recipe.activity.recipe.RecipeDryeyeActivity;
import com.lorbevo.healtheye.recipe.model.ItemsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecipeListActivityTest {

    @Test
    public void listsTheRecipesWithTheirCountsAndOpensOne() {
        List<ItemsInfo> items = new Gson().fromJson("[{type:'recipe',pTypeList:[{pInfoList:["
                + "{pNumber:'eba1nac5fm6cdj99',count:'7',mark:'3'}]}]}]", new TypeToken<List<ItemsInfo>>() {}.getType());
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setOnlineItems(items);
        RecipeListActivity a = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        ListView list = (ListView) a.getContainer().getChildAt(a.getContainer().getChildCount() - 1);
        assertEquals(4, list.getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("眼睛干涩  已有7人完成  任务", first.getText().toString());
        list.performItemClick(first, 0, 0);
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().equals(RecipeDryeyeActivity.class.getName()));
    }
}
