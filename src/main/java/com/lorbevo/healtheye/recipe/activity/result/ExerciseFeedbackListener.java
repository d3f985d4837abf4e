package com.lorbevo.healtheye.recipe.activity.result;

class ExerciseFeedbackListener extends ComplaintClickListener {
    ExerciseFeedbackListener(ExerciseResultActivity activity) {
        super(activity);
    }
}
