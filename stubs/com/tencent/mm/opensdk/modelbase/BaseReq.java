package com.tencent.mm.opensdk.modelbase;

import android.content.Intent;

/** Stand-in for the WeChat OpenSDK request, which takes answers only from the WeChat app. */
public abstract class BaseReq {

    public abstract int getType();

    /** Puts the request's fields into the intent that goes to WeChat. */
    public void toIntent(Intent intent) {
        intent.putExtra("type", getType());
    }
}
