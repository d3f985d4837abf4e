// Stand-in for iFlytek MSC's com.iflytek.cloud.RecognizerListener (speech SDK not served here).
package com.iflytek.cloud;

public interface RecognizerListener {
    void onResult(RecognizerResult result, boolean isLast);
}
