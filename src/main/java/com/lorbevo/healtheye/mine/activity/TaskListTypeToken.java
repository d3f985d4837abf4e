package com.lorbevo.healtheye.mine.activity;

import com.google.gson.reflect.TypeToken;
import com.lorbevo.healtheye.mine.model.RecipeTask;

import java.util.List;

class TaskListTypeToken extends TypeToken<List<RecipeTask>> {
    TaskListTypeToken(MyTaskActivity activity) {
    }
}
