/*
 * Recipe detail screen for dry eyes: it runs RecipeDetailActivity's setup, then sets its own title
 * and its link, question and summary strings.
 */
package com.lorbevo.healtheye.recipe.activity.recipe;

import android.os.Bundle;

/**
 * 眼睛干涩
 */
public class RecipeDryeyeActivity extends RecipeDetailActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitleText("眼睛干涩");
        linkUrl = "http://content.example/static/html/ganse.html";
        questionTitle = "如何缓解眼睛干涩";
        summaryText = "一键去蓝光，每日护眼配方，分析用眼习惯";
	}
}
