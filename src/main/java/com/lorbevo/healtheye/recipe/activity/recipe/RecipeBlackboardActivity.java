/*
 * Recipe detail screen for not seeing the blackboard clearly: it runs RecipeDetailActivity's
 * setup, then sets its own title and its link, question and summary strings.
 */
package com.lorbevo.healtheye.recipe.activity.recipe;

import android.os.Bundle;

/**
 * 看不清黑板
 */
public class RecipeBlackboardActivity extends RecipeDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("看不清黑板");
        linkUrl = "http://content.example/static/html/heiban.html";
        questionTitle = "看不清黑板怎么办";
        summaryText = "一键去蓝光，每日护眼配方，分析用眼习惯";
    }
}
