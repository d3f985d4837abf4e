package com.lorbevo.healtheye.recipe.activity.test;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;

/** Hands each recognized fragment to the test. */
class SpeechRecognizeListener implements RecognizerListener {
    private final MyopiaTestActivity2 activity;

    SpeechRecognizeListener(MyopiaTestActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        activity.handleResult(result);
    }
}
