package com.obleno.common.log

import android.util.Log

/** The SDK's log: debug and error lines under the SDK's own tags. */
object DefaultLogger {

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
