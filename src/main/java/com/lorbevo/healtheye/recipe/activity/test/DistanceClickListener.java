package com.lorbevo.healtheye.recipe.activity.test;

class DistanceClickListener extends GuideStartListener {
    DistanceClickListener(MyopiaTestActivity2 activity) {
        super(activity);
    }
}
