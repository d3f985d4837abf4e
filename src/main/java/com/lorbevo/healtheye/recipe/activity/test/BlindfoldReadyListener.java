package com.lorbevo.healtheye.recipe.activity.test;

class BlindfoldReadyListener extends GuideStartListener {
    BlindfoldReadyListener(MyopiaTestActivity2 activity) {
        super(activity);
    }
}
