// Stand-in for the Google Cast framework's SessionProvider (the Cast framework is not on the class
// path): makes sessions of one route category.
package com.google.android.gms.cast.framework;

import android.content.Context;

public abstract class SessionProvider {

    private final Context context;
    private final String category;

    protected SessionProvider(Context context, String category) {
        this.context = context;
        this.category = category;
    }

    public abstract Session createSession(String sessionId);
}
