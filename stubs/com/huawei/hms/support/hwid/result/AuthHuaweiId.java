// Stand-in for HMS's AuthHuaweiId (HMS is not served): the signed-in HUAWEI ID account.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {

    private final String idToken;

    public AuthHuaweiId(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
