package com.lorbevo.healtheye.recipe.activity.recipe;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.network.DefaultHttpListener;
import com.lorbevo.healtheye.recipe.model.RecipeBanner;

import java.lang.reflect.Type;

/** Shows the recipe's knowledge (banner and article links) and keeps it for the next visit. */
class BannerResponseListener extends DefaultHttpListener<RecipeBanner> {
    private final Activity activity;

    BannerResponseListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Type getType() {
        return RecipeBanner.class;
    }

    @Override
    public void onResponse(int status, String info, int pageTotal, RecipeBanner banner) {
        String itemKey;
        if (activity instanceof RecipeDetailActivity) {
            RecipeDetailActivity a = (RecipeDetailActivity) activity;
            a.banner = banner;
            itemKey = a.itemKey;
            ((BaseAdapter) a.bannerAdapter).notifyDataSetChanged();
        } else {
            RecipeWinterActivity a = (RecipeWinterActivity) activity;
            a.banner = banner;
            itemKey = a.itemKey;
        }
        AppPreferences.getInstance(activity).save(itemKey + "_recipe_banner", new Gson().toJson(banner));
    }
}
