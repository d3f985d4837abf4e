package com.lorbevo.healtheye.recipe.activity.test;

class BlindfoldSkipListener extends GuideSkipListener {
    BlindfoldSkipListener(MyopiaTestActivity2 activity) {
        super(activity);
    }
}
