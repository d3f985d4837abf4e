package com.lorbevo.healtheye.recipe.model;

import com.lorbevo.healtheye.recipe.view.SightView;

/**
 * Answer directions of the vision test and the words that say them.
 */
public class MyopiaQuestion {
    public static final int TYPE_UP = SightView.DIRECTION_UP;
    public static final int TYPE_DOWN = SightView.DIRECTION_DOWN;
    public static final int TYPE_LEFT = SightView.DIRECTION_LEFT;
    public static final int TYPE_RIGHT = SightView.DIRECTION_RIGHT;

    public static final String STRING_UP = "上";
    public static final String STRING_DOWN = "下";
    public static final String STRING_LEFT = "左";
    public static final String STRING_RIGHT = "右";
}
