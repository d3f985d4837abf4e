// Stand-in for iFlytek MSC's com.iflytek.cloud.ErrorCode (speech SDK not served here).
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The speech component is not installed. */
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
}
