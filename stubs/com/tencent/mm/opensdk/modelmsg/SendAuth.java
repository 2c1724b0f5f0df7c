package com.tencent.mm.opensdk.modelmsg;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Stand-in for the WeChat OpenSDK login (auth) request and its answer, both of type 1. */
public class SendAuth {

    public static final int TYPE = 1;

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        /**
         * No checks here, whereas the SDK's Req rejects an empty scope.
         */
        @Override
        public void toIntent(Intent intent) {
            super.toIntent(intent);
            intent.putExtra("scope", scope);
            intent.putExtra("state", state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        public Resp() {
            super(TYPE);
        }
    }
}
