// Stand-in for HMS's HuaweiIdAuthParams (HMS is not served): what a HUAWEI ID sign-in asks for; the
// stand-in sign-in gives only an ID token, whatever is asked.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {

    /** The basic sign-in: the user's id and profile. */
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();

    HuaweiIdAuthParams() {
    }
}
