/*
 * Recipe detail screen for bloodshot eyes: it runs RecipeDetailActivity's setup, then sets its own
 * title and its link, question and summary strings.
 */
package com.lorbevo.healtheye.recipe.activity.recipe;

import android.os.Bundle;

/**
 * 眼睛里有血丝
 */
public class RecipeBloodActivity extends RecipeDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("眼睛有血丝");
        linkUrl = "http://content.example/static/html/xuesi.html";
        questionTitle = "如何消除眼睛里的血丝";
        summaryText = "一键去蓝光，每日护眼配方，分析用眼习惯";
    }
}
