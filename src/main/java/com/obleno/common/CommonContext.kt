package com.obleno.common

import android.content.Context

/**
 * The context the SDK's shared code uses when it runs in the SDK's second process, where no
 * main-process context is set.
 */
object CommonContext {
    private var secondaryContext: Context? = null

    fun setSecondaryContext(context: Context?) {
        secondaryContext = context
    }
}
