/*
 * Reuses the recipe detail screen for tired eyes from screens; after the parent's onCreate it
 * replaces the title, web link, question title and summary text.
 */
package com.lorbevo.healtheye.recipe.activity.recipe;

import android.os.Bundle;

/**
 * 缓解眼疲劳
 *
 */
public class RecipeScreenActivity extends RecipeDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("看屏幕眼睛累");
        linkUrl = "http://h5.example/static/html/pinao.html";
        questionTitle = "长期看屏幕，缓解眼疲劳的方法？";
        summaryText = "一键去蓝光，每日护眼配方，分析用眼习惯";
    }
    
}
