package com.lorbevo.healtheye.home.model;

/**
 * One step of a recipe: title, activity, duration in seconds, short info and icon.
 */
public class RecipeInfo {
    private boolean finish;
    private String title;
    private Class cls;
    private int time;
    private String info;
    private int recipeResId;

    public RecipeInfo(boolean finish, String title, Class cls, int time, String info, int recipeResId) {
        this.finish = finish;
        this.title = title;
        this.cls = cls;
        this.time = time;
        this.info = info;
        this.recipeResId = recipeResId;
    }

    public String getTitle() {
        return title;
    }

    public Class getCls() {
        return cls;
    }

    public int getTime() {
        return time;
    }

    public String getInfo() {
        return info;
    }

    public int getRecipeResId() {
        return recipeResId;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
