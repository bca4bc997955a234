// Stand-in for HMS's HuaweiIdAuthParamsHelper (HMS is not served): builds sign-in parameters from a
// base set plus the items asked for; the stand-in sign-in gives only an ID token, whatever is asked.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {

    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setEmail() {
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return params;
    }
}
