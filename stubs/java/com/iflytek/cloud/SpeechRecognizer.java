// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechRecognizer (speech SDK not served here).
// There is no speech engine: init and every listening session report that the component is
// not installed, and no result is ever delivered.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<String, String>();

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED);
        }
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
