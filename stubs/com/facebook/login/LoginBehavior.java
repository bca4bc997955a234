// Stand-in for the Facebook SDK's LoginBehavior (Facebook sign-in is not rebuilt): how a login is
// carried out; the stand-in login is the same for each.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    DEVICE_AUTH
}
