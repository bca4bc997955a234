/*
 * Builds a macro context from the live state of an ad manager and its players, expands the URL's
 * macros, and sends the result as a GET request. The path runs from the manager-based
 * fireWithMacroExpansion to the context-based overload, then to fireWithoutMacroExpansion.
 * Failures with the codes UNKNOWN_HOST, REQUEST_TIMEOUT or REQUEST_INTERRUPTED are handed to a
 * RetryTask on the main looper. Pending retries are tracked in requestFailMap under lock, so
 * cleanup can cancel them and reinit can replace all shared state.
 */
package com.ad.core.macro

import adbreak.AdBreakManager
import admanager.AdManager
import android.os.Handler
import android.os.Looper
import com.ad.core.AdSDK
import com.ad.core.adBaseManager.AdBaseManager
import com.ad.core.adBaseManager.AdEvent
import com.ad.core.macro.internal.replaceMacros
import com.ad.core.utils.phone.ResultIO
import com.ad.core.utils.phone.URLDataTask
import com.obleno.common.SDKError
import com.obleno.common.Utils
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.pow
import player.PlayerInfo
import serverside.ServerSideAdManager

object UrlEventDispatcher {
    // Re-sends a request that failed for lack of connectivity, backing off exponentially, at most 10 times
    class RetryTask(val urlDataTask: URLDataTask, val callback: ((Boolean, String) -> Unit)?) : Runnable {
        /**
         * Starts at 1 to match the first delay of 2000 ms posted by fireWithoutMacroExpansion. The
         * task runs with counts 1 through 10, and the last wait before a run is 2^10 s = 1,024,000
         * ms.
         */
        var retryCount: Int = 1
        override fun run() {
            // Re-executes the same URLDataTask instance, so the task passed to this completion is
            // the key stored in requestFailMap.
            urlDataTask.execute { task, resultIO ->
                val error = if (resultIO is ResultIO.Failure) resultIO.failure as? SDKError else null
                val failedWithNoInternet = error != null && (error.sdkErrorCode == SDKError.SDKErrorCode.UNKNOWN_HOST || error.sdkErrorCode == SDKError.SDKErrorCode.REQUEST_TIMEOUT || error.sdkErrorCode == SDKError.SDKErrorCode.REQUEST_INTERRUPTED)

                if (failedWithNoInternet && retryCount < 10) {
                    retryCount += 1
                    // Reposts this same runnable rather than a new one, so the map entry
                    // registered at the first failure keeps pointing at it.
                    mainHandler.postDelayed(this, exponentialBackoffTimeDelay(retryCount))
                } else {
                    // Reached on success, on a failure with any other code, or once retryCount
                    // hits 10. The entry is removed under lock so cleanup no longer cancels a
                    // finished task.
                    lock.lock()
                    requestFailMap.remove(task)
                    lock.unlock()
                    callback?.invoke(resultIO is ResultIO.Success, urlDataTask.urlString)
                }
            }
        }
    }

    /**
     * If adBaseManager is null or not one of the three matched types, macroContext stays null, and
     * the safe call before sending skips additionalMacroContext as well.
     */
    fun fireWithMacroExpansion(
        urlString: String,
        adBaseManager: AdBaseManager?,
        additionalMacroContext: MacroContext?,
        callback: ((Boolean, String) -> Unit)? = null) {
        var macroContext: MacroContext? = null

        when (adBaseManager) {
            is AdManager -> {
                // An index of -1 selects the integrator's content player instead of adPlayer, here
                // and for capabilities, state and ad type.
                val playHead = if (adBaseManager.currentAdIndex != -1) {
                    adBaseManager.adPlayer?.currentTime
                } else {
                    AdSDK.integratorContext?.contentPlayer?.currentTime
                }
                // Only one of adPlayHead and contentPlayHead is set at a time; playHead carries
                // whichever side applies.
                val adPlayHead = if (adBaseManager.currentAdIndex != -1) adBaseManager.adPlayer?.currentTime else null
                val contentPlayHead = if (adBaseManager.currentAdIndex == -1) AdSDK.integratorContext?.contentPlayer?.currentTime else null
                val mediaUrl = if (adBaseManager.currentAdIndex != -1) adBaseManager.ads[adBaseManager.currentAdIndex].mediaUrlString else null
                val adServingId = if (adBaseManager.currentAdIndex != -1) adBaseManager.ads[adBaseManager.currentAdIndex].inlineAd?.inLine?.adServingId else null
                val playerCapabilities = if (adBaseManager.currentAdIndex != -1) {
                    adBaseManager.adPlayer?.playerCapabilities
                } else {
                    AdSDK.integratorContext?.contentPlayer?.playerCapabilities
                }
                val playerState = if (adBaseManager.currentAdIndex != -1) {
                    adBaseManager.adPlayer?.playerState
                } else {
                    AdSDK.integratorContext?.contentPlayer?.playerState
                }
                val adType = if (adBaseManager.currentAdIndex != -1) {
                    adBaseManager.ads[adBaseManager.currentAdIndex].apparentAdType()
                } else {
                    AdSDK.integratorContext?.adType
                }
                // Describes adPlayer even when the index is -1.
                val playerDescription = PlayerInfo.describe(adBaseManager.adPlayer)
                // Arguments are positional, and the null slots are left for the manager's stored
                // context to supply.
                macroContext = MacroContext(null, null, playHead, contentPlayHead, null, null, adBaseManager.breakPosition, null, adType, null, null,
                    playerDescription, null, null, null, null, playerCapabilities, playerState, adPlayHead, mediaUrl, adServingId)
                val fallbackMacroContext = MacroContext()
                // Fresh values are merged by updateContext into a copy of the manager's stored
                // context. When the copy is null, an empty MacroContext is used instead.
                val returnedMacroContext = Utils.deepCopy(adBaseManager.macroContext) ?: fallbackMacroContext
                returnedMacroContext.updateContext(macroContext)
                macroContext = returnedMacroContext
            }
            is ServerSideAdManager -> {
                // Both playheads read adPlayer's time. For example, if ad 2 is current and
                // Completed, adPlayHead is null and contentPlayHead keeps the player's time.
                val playHead = adBaseManager.adPlayer?.currentTime
                var contentPlayHead = adBaseManager.adPlayer?.currentTime
                val adPlayHead: Double?
                if (adBaseManager.currentAdIndex != -1 && adBaseManager.adStates[adBaseManager.currentAdIndex] != AdEvent.Type.State.Completed) {
                    adPlayHead = adBaseManager.adPlayer?.currentTime
                    contentPlayHead = null
                } else {
                    adPlayHead = null
                }
                val mediaUrl = if (adBaseManager.currentAdIndex != -1) adBaseManager.ads[adBaseManager.currentAdIndex].mediaUrlString else null
                val adServingId = if (adBaseManager.currentAdIndex != -1) adBaseManager.ads[adBaseManager.currentAdIndex].inlineAd?.inLine?.adServingId else null
                val playerCapabilities = if (adBaseManager.currentAdIndex != -1) {
                    adBaseManager.adPlayer?.playerCapabilities
                } else {
                    AdSDK.integratorContext?.contentPlayer?.playerCapabilities
                }
                val playerState = if (adBaseManager.currentAdIndex != -1) {
                    adBaseManager.adPlayer?.playerState
                } else {
                    AdSDK.integratorContext?.contentPlayer?.playerState
                }
                val adType = if (adBaseManager.currentAdIndex != -1) {
                    adBaseManager.ads[adBaseManager.currentAdIndex].apparentAdType()
                } else {
                    AdSDK.integratorContext?.adType
                }
                val playerDescription = PlayerInfo.describe(adBaseManager.adPlayer)
                // Unlike the AdManager branch, this passes ServerSide.SERVER_ON_BEHALF_OF_A_CLIENT
                // in the slot after playerDescription's neighbour.
                macroContext = MacroContext(null, null, playHead, contentPlayHead, null, null, adBaseManager.breakPosition, null, adType, null, null,
                    playerDescription, null, ServerSide.SERVER_ON_BEHALF_OF_A_CLIENT, null, null, playerCapabilities, playerState, adPlayHead, mediaUrl, adServingId)
                val fallbackMacroContext = MacroContext()
                val returnedMacroContext = Utils.deepCopy(adBaseManager.macroContext) ?: fallbackMacroContext
                returnedMacroContext.updateContext(macroContext)
                macroContext = returnedMacroContext
            }
            is AdBreakManager -> {
                // Every value here is computed the same way as in the ServerSideAdManager branch.
                val playHead = adBaseManager.adPlayer?.currentTime
                var contentPlayHead = adBaseManager.adPlayer?.currentTime
                val adPlayHead: Double?
                if (adBaseManager.currentAdIndex != -1 && adBaseManager.adStates[adBaseManager.currentAdIndex] != AdEvent.Type.State.Completed) {
                    adPlayHead = adBaseManager.adPlayer?.currentTime
                    contentPlayHead = null
                } else {
                    adPlayHead = null
                }
                val mediaUrl = if (adBaseManager.currentAdIndex != -1) adBaseManager.ads[adBaseManager.currentAdIndex].mediaUrlString else null
                val adServingId = if (adBaseManager.currentAdIndex != -1) adBaseManager.ads[adBaseManager.currentAdIndex].inlineAd?.inLine?.adServingId else null
                val playerCapabilities = if (adBaseManager.currentAdIndex != -1) {
                    adBaseManager.adPlayer?.playerCapabilities
                } else {
                    AdSDK.integratorContext?.contentPlayer?.playerCapabilities
                }
                val playerState = if (adBaseManager.currentAdIndex != -1) {
                    adBaseManager.adPlayer?.playerState
                } else {
                    AdSDK.integratorContext?.contentPlayer?.playerState
                }
                val adType = if (adBaseManager.currentAdIndex != -1) {
                    adBaseManager.ads[adBaseManager.currentAdIndex].apparentAdType()
                } else {
                    AdSDK.integratorContext?.adType
                }
                val playerDescription = PlayerInfo.describe(adBaseManager.adPlayer)
                macroContext = MacroContext(null, null, playHead, contentPlayHead, null, null, adBaseManager.breakPosition, null, adType, null, null,
                    playerDescription, null, ServerSide.SERVER_ON_BEHALF_OF_A_CLIENT, null, null, playerCapabilities, playerState, adPlayHead, mediaUrl, adServingId)
                val fallbackMacroContext = MacroContext()
                val returnedMacroContext = Utils.deepCopy(adBaseManager.macroContext) ?: fallbackMacroContext
                returnedMacroContext.updateContext(macroContext)
                macroContext = returnedMacroContext
            }
        }

        // Applied last, so the caller's extra values are merged over everything gathered above.
        if (additionalMacroContext != null) macroContext?.updateContext(additionalMacroContext)
        fireWithMacroExpansion(urlString, macroContext, callback)
    }

    fun fireWithMacroExpansion(urlString: String, macroContext: MacroContext?, callback: ((Boolean, String) -> Unit)? = null) {
        // The callback receives the expanded URL, not urlString as passed in.
        fireWithoutMacroExpansion(replaceMacros(urlString, macroContext), callback)
    }

    fun fireWithoutMacroExpansion(urlString: String, callback: ((Boolean, String) -> Unit)? = null) {
        // A plain GET; the three trailing constructor arguments are null.
        val urlDataTask = URLDataTask(urlString, Utils.HttpMethodEnum.GET, null, null, null)
        urlDataTask.execute { task, result ->
            val error = if (result is ResultIO.Failure) result.failure as? SDKError else null
            val failedWithNoInternet = error != null && (error.sdkErrorCode == SDKError.SDKErrorCode.UNKNOWN_HOST || error.sdkErrorCode == SDKError.SDKErrorCode.REQUEST_TIMEOUT || error.sdkErrorCode == SDKError.SDKErrorCode.REQUEST_INTERRUPTED)

            // Only these three error codes trigger a retry. Any other failure reports false, and
            // success reports true, straight to the callback.
            if (failedWithNoInternet) {
                val retryTask = RetryTask(task, callback)
                lock.lock()
                // Registered under lock before posting, so cleanup can cancel the task even while
                // its retry is still waiting.
                requestFailMap[task] = retryTask
                lock.unlock()
                // retryCount is 1 here, so the first retry fires after 2000 ms.
                mainHandler.postDelayed(retryTask, exponentialBackoffTimeDelay(retryTask.retryCount))
            } else {
                callback?.invoke(result is ResultIO.Success, urlString)
            }
        }
    }

    /**
     * Holding lock for the whole pass makes a concurrently finishing RetryTask wait before it
     * removes its entry. Every task is cancelled, its RetryTask is passed to
     * removeCallbacksAndMessages, and the map is emptied.
     */
    fun cleanup() {
        lock.lock()
        requestFailMap.keys.forEach { it.cancel() }
        requestFailMap.values.forEach { mainHandler.removeCallbacksAndMessages(it) }
        requestFailMap.clear()
        lock.unlock()
    }

    /**
     * Returns 2^failCount seconds in milliseconds: 1 gives 2000, 3 gives 8000, 10 gives 1,024,000.
     */
    internal fun exponentialBackoffTimeDelay(failCount: Int): Long {
        return (2.0.pow(failCount.toDouble()) * 1000).toLong()
    }

    /**
     * Keyed by the task so a RetryTask's completion can remove its own entry using the task
     * argument it receives.
     */
    internal var requestFailMap: MutableMap<URLDataTask, RetryTask> = mutableMapOf()
    private var lock = ReentrantLock()
    /**
     * Retries are posted to the main looper, so RetryTask.run starts on the main thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    /**
     * Cleans up with the old lock and handler first, then swaps in a fresh map, lock and handler.
     */
    internal fun reinit() {
        cleanup()
        requestFailMap = mutableMapOf()
        lock = ReentrantLock()
        mainHandler = Handler(Looper.getMainLooper())
    }

}
