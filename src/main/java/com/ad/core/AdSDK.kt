package com.ad.core

import android.content.Context

import com.obleno.common.analytics.AnalyticsCollector

/**
 * The ad SDK's shared state in the app's main process: the application context and the collector
 * the SDK's analytics events go to. Both stay null until the SDK is set up.
 */
object AdSDK {
    var applicationContext: Context? = null

    var analytics: AnalyticsCollector? = null

    /** The host app's label, or "" without a context. */
    val applicationName: String
        get() = applicationContext?.let { it.applicationInfo.loadLabel(it.packageManager).toString() } ?: ""
}
