package com.facebook;

/** Stand-in for the Facebook SDK's access token. */
public class AccessToken {

    private static AccessToken current;
    private final String token;

    /**
     * Unlike the SDK's token, this keeps only the string.
     */
    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
