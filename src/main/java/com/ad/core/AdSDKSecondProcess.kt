/*
 * Holds one application context for a secondary process and passes the same context to
 * CommonContext, and initialize calls cleanup first so earlier state is cleared.
 */
package com.ad.core

import android.content.Context

import com.obleno.common.CommonContext

object AdSDKSecondProcess {
    var applicationContext: Context? = null
        private set

    fun initialize(context: Context) {
        cleanup()
        applicationContext = context.applicationContext
        CommonContext.setSecondaryContext(context.applicationContext)
    }

    fun cleanup() {
        applicationContext = null
        CommonContext.setSecondaryContext(null)
    }
}
