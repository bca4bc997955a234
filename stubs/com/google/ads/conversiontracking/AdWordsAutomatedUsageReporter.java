// Stand-in for Google's AdWords conversion tracking SDK (never on Maven Central): reports nothing.
package com.google.ads.conversiontracking;

import android.content.Context;

public final class AdWordsAutomatedUsageReporter {

    private AdWordsAutomatedUsageReporter() {
    }

    public static void enableAutomatedUsageReporting(Context context, String conversionId) {
    }
}
