package com.zing.zalo.zalosdk.oauth;

/** Stand-in for the Zalo SDK's login way: the Zalo app when there, else the web. */
public enum LoginVia {
    APP_OR_WEB
}
