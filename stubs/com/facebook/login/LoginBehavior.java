package com.facebook.login;

/** Stand-in for the Facebook SDK's login behaviour: the app when there, else the web. */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
