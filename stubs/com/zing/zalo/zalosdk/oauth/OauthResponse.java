package com.zing.zalo.zalosdk.oauth;

/** Stand-in for the Zalo SDK's login answer. */
public class OauthResponse {

    private final String oauthCode;

    public OauthResponse(String oauthCode) {
        this.oauthCode = oauthCode;
    }

    public String getOauthCode() {
        return oauthCode;
    }
}
