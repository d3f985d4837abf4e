package com.lorbevo.healtheye.recipe.activity.recipe;

import com.google.gson.reflect.TypeToken;
import com.lorbevo.healtheye.recipe.model.SignInfo;

class SignInfoTypeToken extends TypeToken<SignInfo> {
    SignInfoTypeToken(RecipeWinterActivity activity) {
    }
}
