package com.zing.zalo.zalosdk.oauth;

import android.app.Application;

/** Stand-in for the Zalo SDK's set-up: wrap must come before any Zalo call. */
public class ZaloSDKApplication {

    public static void wrap(Application application) {
        ZaloSDK.Instance.application = application;
    }
}
