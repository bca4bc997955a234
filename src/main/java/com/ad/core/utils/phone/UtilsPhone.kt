/*
 * Groups helpers the ad SDK uses to classify player errors, resolve a creative's skip offset, read
 * the host app's debuggable flag and run suspend blocks on the main thread. Both main-thread
 * runners block the calling thread until the block returns its result. The debuggable flag decides
 * whether an off-main call to runIfOnMainThread throws or is only logged.
 */
package com.ad.core.utils.phone

import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import com.ad.core.AdSDK
import com.ad.core.adBaseManager.AdEvent
import com.ad.core.adFetcher.model.Creative
import com.ad.core.utils.common.extension.toTimeInSeconds
import com.obleno.common.AdPlayer
import com.obleno.common.log.DefaultLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal object UtilsPhone {
    fun getErrorEventTypeFromPlayer(adPlayer: AdPlayer?): AdEvent.Type {
        // Only a FAILED status gives the state event; a null player or any other status gives the
        // generic error type.
        return if (adPlayer?.status() == AdPlayer.Status.FAILED) {
            AdEvent.Type.State.Failed
        } else {
            AdEvent.Type.Other.Error
        }
    }

    fun getSkipOffsetFromStr(creative: Creative?, duration: Double?): Double? {
        var skipOffsetInSeconds: Double? = creative?.linear?.skipoffset.toTimeInSeconds()
        // if creative skipOffset is blank or is not valid
        if (skipOffsetInSeconds == null) {
            // The retry also passes the ad duration; the result stays null if both attempts yield
            // null.
            skipOffsetInSeconds = creative?.linear?.skipoffset.toTimeInSeconds(duration)
        }

        return skipOffsetInSeconds
    }

    fun isDebuggable(): Boolean {
        // A missing context or flags counts as 0, so the result is false.
        return (AdSDK.applicationContext?.applicationInfo?.flags?.and(
            ApplicationInfo.FLAG_DEBUGGABLE
        ) ?: 0) != 0
    }

    fun <T> runIfOnMainThread(block: suspend CoroutineScope.() -> T): T {
        return if (Looper.getMainLooper() == Looper.myLooper()) {
            runBlocking { block() }
        } else {
            // Log the exception
            val exception = RuntimeException("This method should be called on the main thread")
            // Release builds log and fall through to the main-looper path, while debug builds
            // throw here.
            if (!isDebuggable()) {
                DefaultLogger.e(
                    "Utils",
                    exception.message.orEmpty(),
                    exception,
                    false
                )
            } else {
                // Exception is only thrown for debug builds
                throw exception
            }
            runBlocking {
                // Runs the block on the main looper's Handler while runBlocking holds the calling
                // thread.
                withContext(Handler(Looper.getMainLooper()).asCoroutineDispatcher("MainThreadHandlerDispatcher")) {
                    block()
                }
            }
        }
    }

    /**
     * Like runIfOnMainThread, but off-main callers are neither logged nor stopped.
     */
    fun <T> runOnMainThread(block: suspend CoroutineScope.() -> T): T {
        return if (Looper.getMainLooper() == Looper.myLooper()) {
            runBlocking { block() }
        } else {
            runBlocking {
                withContext(Handler(Looper.getMainLooper()).asCoroutineDispatcher("MainThreadHandlerDispatcher")) {
                    block()
                }
            }
        }
    }
}
