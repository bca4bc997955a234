// Stand-in for HMS's HuaweiIdAuthService (HMS is not served): the HUAWEI ID sign-in service.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

public interface HuaweiIdAuthService {

    /** The intent that opens the sign-in screen, to start for a result. */
    Intent getSignInIntent();
}
