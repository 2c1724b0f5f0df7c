package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat OpenSDK response: an answer of the given type from WeChat. */
public class BaseResp {

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }

    private final int type;
    public int errCode;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
