package com.lorbevo.healtheye.recipe.activity.result;

class ColorFeedbackListener extends ComplaintClickListener {
    ColorFeedbackListener(ColorResultActivity activity) {
        super(activity);
    }
}
