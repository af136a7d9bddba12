/*
 * Stand-in for the WeChat SDK's response base: what WeChat hands back to the app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    /**
     * Lacks the SDK's ERR_COMM, ERR_SENT_FAILED and ERR_UNSUPPORT.
     */
    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }
}
