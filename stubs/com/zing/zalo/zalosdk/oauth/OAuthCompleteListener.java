package com.zing.zalo.zalosdk.oauth;

/** Stand-in for the Zalo SDK's login listener. */
public interface OAuthCompleteListener {

    void onAuthenError(int errorCode, String message);

    void onGetOAuthComplete(OauthResponse response);
}
