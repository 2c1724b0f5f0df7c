package com.zing.zalo.zalosdk.oauth;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Stand-in for the Zalo SDK, a sign-in service not rebuilt here. authenticate starts the Zalo login
 * screen (action ACTION_LOGIN) for a result; a RESULT_OK answer carries "oauthCode", any other one
 * "errorCode" and "message".
 */
public class ZaloSDK {

    public static final ZaloSDK Instance = new ZaloSDK();
    public static final String ACTION_LOGIN = "com.zing.zalo.zalosdk.oauth.LOGIN";
    public static final int REQUEST_CODE = 0x2A10;

    Application application;
    private OAuthCompleteListener listener;

    public void authenticate(Activity activity, LoginVia loginVia, OAuthCompleteListener listener) {
        if (application == null) {
            throw new IllegalStateException("ZaloSDKApplication.wrap was not called");
        }
        this.listener = listener;
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("loginVia", loginVia.name()), REQUEST_CODE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        Intent answer = data == null ? new Intent() : data;
        if (resultCode == Activity.RESULT_OK) {
            listener.onGetOAuthComplete(new OauthResponse(answer.getStringExtra("oauthCode")));
        } else {
            listener.onAuthenError(answer.getIntExtra("errorCode", -1), answer.getStringExtra("message"));
        }
    }
}
