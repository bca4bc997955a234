/*
 * Plays a stream through an AdPlayer, forwards player events to weakly held listeners, and runs ad
 * breaks through an AdBreakManager session. The player drives control through playerListener:
 * metadata is reassembled from chunks and handed to the subclass's onMetadataFromPlayer.
 * adBreakDetected opens a session, arms breakFinishedRunnable on the main-looper handler and
 * requests ad data through getAdFromUrl; adBreakFinished tears the session down. While playback
 * stalls, the break timer is paused by subtracting the time already played from
 * breakTimeoutMillis, and it is re-posted when playback continues. playMediaFile switches into
 * extended-ad mode, where the timer is not used and the end of playback closes the break.
 */
package com.ad.core.streaming

import adbreak.AdBreakManager
import adrequest.AdsListResultHandler
import adtracking.AdEventImpl
import adtracking.AdProgressPoller
import analyticsparams.buildAdAnalyticsParams
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock.uptimeMillis
import android.util.Patterns
import com.ad.core.AdSDK
import com.ad.core.AdvertisementSettings
import com.ad.core.adBaseManager.AdBaseManager
import com.ad.core.adBaseManager.AdEvent
import com.ad.core.adBaseManager.internal.AdDataImpl
import com.ad.core.adFetcher.AdRequest
import com.ad.core.adFetcher.AdRequestConnection
import com.ad.core.adFetcher.model.Ad
import com.ad.core.adFetcher.model.CompanionAds
import com.ad.core.adFetcher.model.Creative
import com.ad.core.adFetcher.model.InLine
import com.ad.core.adFetcher.model.Linear
import com.ad.core.macro.MacroContext
import com.ad.core.module.AdDataForModules
import com.ad.core.module.ModuleManager
import com.ad.core.utils.common.extension.toMillisecondsTimestamp
import com.ad.core.utils.phone.UtilsPhone
import com.obleno.common.AdPlayer
import com.obleno.common.SDKError
import com.obleno.common.analytics.AnalyticsCollector
import com.obleno.common.analytics.AnalyticsEvent
import com.obleno.common.analytics.AnalyticsLifecycle
import com.obleno.player.InternalAdPlayer
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Subclasses must implement onMetadataFromPlayer. A null settings object falls back to a new
 * InternalAdPlayer with enqueueing disabled.
 */
abstract class AdStreamManager(
    val settings: AdManagerStreamingSettings?
) {

    /**
     * Every callback gets the calling manager as its first argument, so one listener can observe
     * several managers.
     */
    interface Listener {
        fun didFinishPlayingUrl(
            adStreamManager: AdStreamManager,
            url: Uri
        )

        fun didPausePlayingUrl(
            adStreamManager: AdStreamManager,
            url: Uri
        )

        fun didResumePlayingUrl(
            adStreamManager: AdStreamManager,
            url: Uri
        )

        fun onDvrMetadataReceived(
            adStreamManager: AdStreamManager,
            dvrBufferInfo: DvrBufferInfo
        )

        fun onError(
            adStreamManager: AdStreamManager,
            error: Error
        )

        fun adBreakStarted(
            adStreamManager: AdStreamManager,
            adBaseManager: AdBaseManager
        )

        fun adBreakEnded(
            adStreamManager: AdStreamManager,
            adBaseManager: AdBaseManager
        )

        fun willStartPlayingUrl(
            adStreamManager: AdStreamManager,
            url: Uri
        )

        fun onMetadataChanged(adStreamManager: AdStreamManager, metadataItem: AdPlayer.MetadataItem)
    }

    /**
     * Non-null only from the first adBreakDetected of a break until adBreakFinished, which sets it
     * back to null as its last step.
     */
    internal var adBreakManager: AdBreakManager? = null

    /**
     * The last played [Uri], if any. Also used as a parameter for listeners.
     */
    var latestUri: Uri? = null

    /**
     * Uptime at which the break timer was last started. It is used to work out how much of
     * breakTimeoutMillis was used up when playback stalls.
     */
    private var lastPlaybackTimestamp: Long = 0

    /**
     * While true, buffering, loading, pause and resume leave the break timer alone, metadata is
     * ignored, and onEnded finishes the break instead of reporting didFinishPlayingUrl.
     */
    var isPlayingExtendedAd = false
    /**
     * Collects interactivity chunks across onMetadata calls. The start time holds the uptime of
     * the first incomplete chunk, so the joined value is reported with the time its first piece
     * arrived.
     */
    private var partialMetadataContent = StringBuilder()
    private var partialMetadataStartTime: Long? = null

    /**
     * The prefix of an interactivity metadata value.
     */
    private var interactivityString = "adwData="

    /**
     * Whether [onFirstChunkPlay] is called on the next play event. Set again in [stop] and
     * when playback ends.
     */
    private var firstChunkPending = true

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Time left in the current break, in milliseconds. It is -1 when no timer has been set.
     */
    private var breakTimeoutMillis: Long = -1

    /**
     * A single shared instance, so removeCallbacks can cancel whichever post is pending.
     */
    private val breakFinishedRunnable = Runnable {
        adBreakFinished()
    }

    var player: AdPlayer = this.settings?.adPlayerInstance ?: InternalAdPlayer()

    /**
     * The list of [Listener] elements which will be called when necessary.
     */
    var listenerList: MutableList<WeakReference<Listener>> = mutableListOf()

    /**
     * Registered with the player in init. Most handlers hop to the main thread before touching the
     * timer or the listeners.
     */
    val playerListener: AdPlayer.Listener = object : AdPlayer.Listener {

        override fun onBuffering() {
            UtilsPhone.runIfOnMainThread {
                // Pauses the break timer: cancels the pending finish and subtracts the time since
                // the last start. For example, 28000 ms left with a start at uptime 1000 and
                // buffering at 6000 leaves 23000.
                if (!isPlayingExtendedAd && player.isBufferingWhilePaused) {
                    handler.removeCallbacks(breakFinishedRunnable)
                    breakTimeoutMillis -= uptimeMillis() - lastPlaybackTimestamp
                }
            }
        }

        override fun onBufferingFinished() {
            UtilsPhone.runIfOnMainThread {
                if (!isPlayingExtendedAd && player.isBufferingWhilePaused) {
                    lastPlaybackTimestamp = uptimeMillis()
                    // Posted Runnables carry message code 0, so this finds any pending post and
                    // removes it. That keeps at most one finish pending.
                    if (handler.hasMessages(0)) {
                        handler.removeCallbacks(breakFinishedRunnable)
                    }
                    // Restarts the countdown with the time that is left. A zero or negative delay
                    // runs the finish at once, and adBreakFinished returns early when no break is
                    // active.
                    handler.postDelayed(breakFinishedRunnable, breakTimeoutMillis)
                }
            }
        }

        override fun onEnded() {
            // Reset before the main-thread hop, so the next onPlay triggers onFirstChunkPlay
            // again.
            firstChunkPending = true

            UtilsPhone.runIfOnMainThread {
                if (!isPlayingExtendedAd) {
                    // Without a played URI there is nothing to report, so the callback stops here.
                    val uri = latestUri ?: return@runIfOnMainThread

                    listenerList.forEach {
                        val wrapper = it.get()
                        wrapper?.didFinishPlayingUrl(this@AdStreamManager, uri)
                    }
                } else {
                    // The end of an extended ad also ends the whole break.
                    adBreakFinished()
                }
            }
        }

        // Errors reach listeners even during an extended ad, each wrapped in an Error that carries
        // the player's message.
        override fun onError(error: String) {
            UtilsPhone.runIfOnMainThread {
                listenerList.forEach {
                    val wrapper = it.get()
                    wrapper?.onError(this@AdStreamManager, Error(error))
                }
            }
        }

        // Loading is treated the same way as buffering: the timer stops and the time already
        // played is deducted.
        override fun onLoading(timeMs: Int?) {
            UtilsPhone.runIfOnMainThread {
                if (!isPlayingExtendedAd && player.isBufferingWhilePaused) {
                    handler.removeCallbacks(breakFinishedRunnable)
                    breakTimeoutMillis -= uptimeMillis() - lastPlaybackTimestamp
                }
            }
        }

        // Loading finished is treated like buffering finished: the timer is re-armed with the time
        // that is left.
        override fun onLoadingFinished(timeMs: Int?) {
            UtilsPhone.runIfOnMainThread {
                if (!isPlayingExtendedAd && player.isBufferingWhilePaused) {
                    lastPlaybackTimestamp = uptimeMillis()
                    if (handler.hasMessages(0)) {
                        handler.removeCallbacks(breakFinishedRunnable)
                    }
                    handler.postDelayed(breakFinishedRunnable, breakTimeoutMillis)
                }
            }
        }

        override fun onMetadata(metadataList: List<AdPlayer.MetadataItem>) {
            // Only handle metadata if we're not playing an extended ad.

            if (!isPlayingExtendedAd) {
                UtilsPhone.runIfOnMainThread {

                    // Works on a copy, so the interactivity chunk can be swapped out without
                    // changing the player's list.
                    val metadataCopy = metadataList.toMutableList()

                    // Only the first item whose value starts with the prefix is handled in each
                    // call.
                    val indexOfInteractivityChunk = metadataList.indexOfFirst {
                        it.value?.startsWith(interactivityString) == true
                    }

                    if (indexOfInteractivityChunk != -1) {
                        // The prefix is written only when an assembly starts, so the joined value
                        // keeps a single prefix followed by every chunk body.
                        if (partialMetadataContent.isEmpty()) {
                            partialMetadataContent.append(interactivityString)
                        }
                        // The value cannot be null here, because it matched startsWith above.
                        val content = metadataList[indexOfInteractivityChunk].value!!
                            .substring(interactivityString.length)

                        // Remove the beginning and ending ' characters
                        partialMetadataContent.append(content.trim('\''))

                        // An incomplete chunk waits for more input: nothing is forwarded and the
                        // start time is recorded only once. For example, "adwData='a=1" and then
                        // "adwData='b=2,'" produce the title "adwData=a=1b=2,".
                        if (!isMetadataComplete(metadataList[indexOfInteractivityChunk])) {
                            if (partialMetadataStartTime == null) {
                                partialMetadataStartTime = uptimeMillis()
                            }
                            return@runIfOnMainThread
                        }

                        // The raw chunk is replaced by a "title" item added at the end of the
                        // list, and the buffer is emptied for the next value.
                        metadataCopy.removeAt(indexOfInteractivityChunk)
                        val fullAdjustedTitle = partialMetadataContent.toString()
                        metadataCopy.add(AdPlayer.MetadataItem("title", fullAdjustedTitle))
                        partialMetadataContent.clear()
                    }

                    // Uses the time of the first chunk when the value was split; otherwise it uses
                    // the current time.
                    onMetadataFromPlayer(
                        metadataCopy, partialMetadataStartTime ?: uptimeMillis()
                    )

                    // Listeners see only the first item of the adjusted list.
                    if (metadataCopy.isNotEmpty()) {
                        listenerList.forEach {
                            val wrapper = it.get()
                            wrapper?.onMetadataChanged(this@AdStreamManager, metadataCopy[0])
                        }
                    }
                    // Also cleared when the list held no interactivity chunk.
                    partialMetadataStartTime = null
                }
            }
        }

        override fun onPause() {
            UtilsPhone.runIfOnMainThread {
                // Pause stops the break timer the same way buffering does, and it notifies
                // listeners only when a URI has been played.
                if (!isPlayingExtendedAd && player.isBufferingWhilePaused) {
                    handler.removeCallbacks(breakFinishedRunnable)
                    breakTimeoutMillis -= uptimeMillis() - lastPlaybackTimestamp
                    latestUri?.let { url ->
                        listenerList.forEach {
                            val wrapper = it.get()
                            wrapper?.didPausePlayingUrl(this@AdStreamManager, url)
                        }
                    }
                }
            }
        }

        override fun onPlay() {
            // Runs on whatever thread the player uses. The flag turns off after the first play,
            // until stop or onEnded sets it again.
            if (firstChunkPending) {
                onFirstChunkPlay()
                firstChunkPending = false
            }
        }

        override fun onResume() {
            UtilsPhone.runIfOnMainThread {
                // Notify of resume only when the main player is already bufferingWhilePaused.

                if (!isPlayingExtendedAd && player.isBufferingWhilePaused) {
                    // Resume restarts the countdown from now with the time that is left, then
                    // reports didResumePlayingUrl.
                    lastPlaybackTimestamp = uptimeMillis()
                    if (handler.hasMessages(0)) {
                        handler.removeCallbacks(breakFinishedRunnable)
                    }
                    handler.postDelayed(breakFinishedRunnable, breakTimeoutMillis)
                    latestUri?.let { url ->
                        listenerList.forEach {
                            val wrapper = it.get()
                            wrapper?.didResumePlayingUrl(this@AdStreamManager, url)
                        }
                    }
                }
            }
        }

        override fun onSeekToTrackEnd(track: Int) {

        }
    }

    // A chunked interactivity value is complete once it ends with a comma.
    private fun isMetadataComplete(metadataItem: AdPlayer.MetadataItem?) =
        metadataItem == null || metadataItem.value!!.trim('\'').last() == ','

    /**
     * Truncates the message to 200 characters before sending it to analytics.
     */
    internal fun logPlayError(error: String) {
        val params = mapOf(
            "error" to SDKError.SDKErrorCode.PLAYBACK_ERROR.rawValue.toString(),
            "errorMessage" to error.take(200)
        )

        val data = AnalyticsEvent(
            "ad-stream-manager-play-error",
            "ADREN",
            AnalyticsCollector.Level.ERROR,
            params
        )

        AdSDK.analytics?.log(data)
    }

    init {
        // Runs after the property initializers, so player and playerListener already exist. Asset
        // caching is always turned off.
        player.setEnqueueEnabledHint(this.settings?.enqueueEnabled ?: false)
        player.setCacheAssetsHint(false)
        player.addListener(playerListener)
    }

    /**
     * Holds the listener weakly, so the caller must keep its own reference. A listener that is
     * already present (compared with ==) is not added twice.
     */
    fun addListener(listener: Listener) {
        removeClearedListeners()

        // check that the listener doesn't exist in the list already
        for (wrapper in listenerList) {
            if (wrapper.get() == listener) {
                return
            }
        }
        listenerList.add(WeakReference(listener))
    }

    /**
     * Removes only the first matching entry; entries whose listener was collected are dropped
     * first.
     */
    fun removeListener(listener: Listener) {
        removeClearedListeners()
        val iterator = listenerList.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.get() == listener) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * Returns null when no break is active.
     */
    fun getCurrentAdBaseManager(): AdBaseManager? = adBreakManager

    open fun play(url: String) {
        try {
            if (Patterns.WEB_URL.matcher(url).matches() || url.startsWith("rawresource://", false)) {
                playUri(Uri.parse(url), isReconnecting = false)
            }
        } catch (e: Exception) {
            logPlayError(e.message ?: "unknown")
        }
    }

    /**
     * Stops playback by resetting the existing media items in the playlist.
     */
    open fun stop() {
        // The break is closed before the reset only outside extended-ad mode; during an extended
        // ad the session stays open.
        firstChunkPending = true

        if (!isPlayingExtendedAd) {
            adBreakFinished()
        }
        player.reset()
    }

    /**
     * Pauses the stream.
     */
    fun pause() {
        player.pause()
    }

    /**
     * Resumes the stream.
     */
    fun resume() {
        player.play()
    }

    /**
     * Called when the stream played the first initial chunk.
     *
     * See also [AdPlayer.Listener.onPlay].
     */
    open fun onFirstChunkPlay() {
    }

    /**
     * Called when the player delivers metadata items.
     *
     * @param metadataList the list of metadata items
     * @param metadataTimestamp the timestamp corresponding to the metadata items
     */
    abstract fun onMetadataFromPlayer(
        metadataList: List<AdPlayer.MetadataItem>,
        metadataTimestamp: Long,
    )

    /**
     * The first detection in a break creates and wires the session. Every detection, including
     * later ones, re-arms the timer and adds an ad.
     */
    fun adBreakDetected(url: String?, adId: String?, duration: Double, detectionTimestamp: Long) {
        // Adjust the timeout to start counting from the detection timestamp.
        val elapsed = uptimeMillis() - detectionTimestamp

        // For example, if the converted duration is 30000 and detection happened 2000 ms ago, the
        // timer gets 28000.
        breakTimeoutMillis = duration.toMillisecondsTimestamp() - elapsed
        if (adBreakManager == null) {
            val manager = AdBreakManager()
            adBreakManager = manager
            manager.videoViewId = settings?.videoViewId
            listenerList.forEach {
                val wrapper = it.get()
                wrapper?.adBreakStarted(this, manager)
            }

            val params = mutableMapOf<String, Any>()
            // getOrNull gives null when the index is out of range, for example -1.
            val ads: AdDataForModules? = adBreakManager?.let { it.adList.getOrNull(it.investigatedIndex) }

            params.putAll(buildAdAnalyticsParams(adBreakManager, ads, null))
            AnalyticsEvent(
                "ad-stream-manager-ad-break-started",
                "ADREN",
                AnalyticsCollector.Level.INFO,
                params,
                adBreakManager?.analyticsLifecycle?.customData?.params?.toMap()
            ).let {
                AdSDK.analytics?.log(it)
            }

            // ModuleManager is told about the manager before it is attached to the player.
            ModuleManager.adBaseManagerCreatedWith(manager)

            adBreakManager?.let {
                // Detaches any earlier player subscription first, so the manager never listens
                // twice.
                if (it.isListening) {
                    it.adPlayer?.removeListener(it)
                    it.isListening = false
                }
                it.adPlayer = player
                it.investigatedIndex = -1
                it.adStartedIndex = 0
                it.adsState.clear()
                it.computedAdStartPosition.clear()
                it.computedAdEndPosition.clear()
                it.adTrackingState.clear()
                it.allCompanionAdDataForAdId.clear()

                // A new poller tied to the stream player reports progress to the manager; it is
                // started only after the manager subscribes.
                val poller = AdProgressPoller(it.adPlayer)
                it.progressPoller = poller
                poller.setListener(it)
                it.adResources.cleanup()
                it.adEventTracker.reset()
                it.dispatchEvent(AdEventImpl(AdEvent.Type.State.FirstAdWillInitialize, null, null))
                it.adPlayer?.addListener(it)
                it.isListening = true
                it.progressPoller?.start()
            }
        }
        // Re-arms the timer from now, which replaces any post from an earlier detection.
        if (adBreakManager != null) {
            lastPlaybackTimestamp = uptimeMillis()
            handler.removeCallbacks(breakFinishedRunnable)
            handler.postDelayed(breakFinishedRunnable, breakTimeoutMillis)
        }
        // Called even when url is null, so a placeholder ad is still added.
        getAdFromUrl(url, adId, duration, detectionTimestamp)
    }

    /**
     * Does nothing when no break is active, so repeated calls from the timer, stop or onEnded are
     * harmless.
     */
    fun adBreakFinished() {
        val manager = adBreakManager
            ?: return

        handler.removeCallbacks(breakFinishedRunnable)

        manager.let {
            // An ad that has started but not completed is finished before the state is wiped.
            if (it.investigatedIndex != -1) {
                val currentState = it.adsState[it.investigatedIndex]
                if (currentState != AdEvent.Type.State.Completed) {
                    it.finishCurrentAd()
                }
            }

            it.investigatedIndex = -1
            it.adStartedIndex = 0
            it.adsState.clear()
            it.computedAdStartPosition.clear()
            it.computedAdEndPosition.clear()
            it.adTrackingState.clear()
            it.allCompanionAdDataForAdId.clear()

            // Stops the poller by removing its runnable directly.
            it.progressPoller?.let { poller ->
                if (poller.isRunning) {
                    poller.handler.removeCallbacks(poller.pollRunnable)
                    poller.isRunning = false
                }
            }
            it.adResources.cleanup()
            it.adEventTracker.reset()
            // Detaches from the player before AllAdsCompleted is dispatched, so no player events
            // reach the ending session.
            it.adPlayer?.removeListener(it)
            it.isListening = false
            it.adPlayer = null
            it.dispatchEvent(AdEventImpl(AdEvent.Type.State.AllAdsCompleted, null, null))
        }

        // Listeners and analytics run while adBreakManager is still set. Because investigatedIndex
        // is already -1, the analytics ad entry is null.
        listenerList.forEach {
            val wrapper = it.get()
            wrapper?.adBreakEnded(this@AdStreamManager, manager)
        }

        val params = mutableMapOf<String, Any>()
        val ads: AdDataForModules? = adBreakManager?.let { it.adList.getOrNull(it.investigatedIndex) }
        params.putAll(buildAdAnalyticsParams(adBreakManager, ads, null))

        AnalyticsEvent(
            "ad-stream-manager-ad-break-ended",
            "ADREN",
            AnalyticsCollector.Level.INFO,
            params,
            adBreakManager?.analyticsLifecycle?.customData?.params?.toMap()
        ).let {
            AdSDK.analytics?.log(it)
        }
        adBreakManager = null
    }

    /**
     * The HTML is stored in the map by ad id even if that ad is not listed yet. Only an ad already
     * in the list gets the companion, along with an AdUpdated event.
     */
    fun companionDetected(adId: String, htmlData: String) {
        val manager = adBreakManager ?: return
        manager.allCompanionAdDataForAdId[adId] = htmlData
        val ad = manager.adList.firstOrNull { it.id == adId }
        if (ad != null) {
            ad.addAdCompanion(htmlData)
            manager.dispatchEvent(AdEventImpl(AdEvent.Type.State.AdUpdated, ad, null))
        }
    }

    /**
     * With a URL, ads are fetched asynchronously and handed to AdsListResultHandler, and the
     * placeholder is discarded. Without a URL, or when setup throws, the empty placeholder with
     * adId is added directly.
     */
    internal fun getAdFromUrl(url: String?, adId: String?, duration: Double, timestamp: Long) {
        // Ad with a single empty linear creative, filled in once the ad request completes.
        val companionAds = CompanionAds(companionList = ArrayList())
        val linear = Linear()
        val creative = Creative(linear = linear, companionAds = companionAds)
        val inLine = InLine(creatives = arrayListOf(creative))
        val ad = Ad(inLine = inLine)
        val adData = AdDataImpl(ad = ad, wrapperAds = emptyList())

        if (url != null) {
            try {
                AdvertisementSettings.getAdvertisingSettings(object : (String?, Boolean) -> Unit {
                    // Each request gets a new random cache-busting value and the current
                    // advertising id settings.
                    override fun invoke(advertisingId: String?, limitAdTracking: Boolean) {
                        val macroContext = MacroContext(
                            cacheBusting = UUID.randomUUID().toString(),
                            advertisingId = advertisingId,
                            limitAdTracking = limitAdTracking
                        )
                        adBreakManager?.macroContext = macroContext
                        val adRequest = AdRequest.Builder()
                            .withUrlString(url)
                            .withAnalyticsCustomData(adBreakManager?.analyticsCustomData)
                            .build()
                        adBreakManager?.analyticsLifecycle = adRequest.analyticsLifecycle
                        AdRequestConnection(adRequest).requestAdsList(macroContext, AdsListResultHandler(this@AdStreamManager, adId, duration, timestamp))
                    }
                })
                // Skips the placeholder path once the request has been set up.
                return
            } catch (e: Exception) {
                val message = e.message ?: "unknown"
                val params = mutableMapOf<String, Any>()
                params["error"] = SDKError.SDKErrorCode.PLAYBACK_ERROR.rawValue.toString()
                params["errorMessage"] = message.take(200)
                val event = AnalyticsEvent(
                    "ad-stream-manager-load-ad-error",
                    "ADREN",
                    AnalyticsCollector.Level.ERROR,
                    params
                )
                AdSDK.analytics?.log(event)
            }
        }
        adData.id = adId
        val manager = adBreakManager
        // Makes sure the session has an analytics lifecycle before the placeholder is added.
        if (manager?.analyticsLifecycle == null && manager != null) {
            manager.analyticsLifecycle = AnalyticsLifecycle(manager.analyticsCustomData)
        }
        adBreakManager?.addAd(adData, duration, timestamp, isExtendedAd = false)
    }

    /**
     * Plays a raw [Uri] in the AdPlayer.
     *
     * @param uri the [Uri] to play
     * @param isReconnecting whether the URI is being played after a reconnect. If true, the
     * willStartPlayingUrl listener callback will be skipped.
     */
    fun playUri(
        uri: Uri,
        isReconnecting: Boolean,
    ) {
        try {
            // Cleared first, so events from the new stream are treated as main playback.
            isPlayingExtendedAd = false
            player.enqueue(uri.toString(), 0)
            player.load(uri.toString())

            if (!isReconnecting) {
                // Listeners are not notified again when reconnecting.
                listenerList.forEach {
                    val wrapper = it.get()
                    wrapper?.willStartPlayingUrl(this, uri)
                }
            }
            // Set before play, so callbacks triggered by playback can see the new URI.
            latestUri = uri
            player.play()
        } catch (e: Exception) {
            // Failures are logged and also reported to listeners as an Error.
            val message = e.message ?: "unknown"
            logPlayError(message)
            listenerList.forEach {
                val wrapper = it.get()
                wrapper?.onError(this, Error(message))
            }
        }
    }

    /**
     * Plays a media file in the AdPlayer.
     *
     * @param ad the ad whose media file is played
     * @return `true` if the media file was played successfully, `false` otherwise.
     */
    internal fun playMediaFile(ad: AdDataForModules): Boolean {
        // Reset internal state.
        handler.removeCallbacks(breakFinishedRunnable)
        // Cancels the break timer and resets its values, so a stale countdown cannot end the break
        // while the media file plays.
        lastPlaybackTimestamp = 0
        breakTimeoutMillis = -1

        // Resets the player before validating, so even a rejected URL stops the current playback.
        player.reset()
        return try {
            val mediaUrlString = ad.mediaUrlString ?: return false
            if (!(Patterns.WEB_URL.matcher(mediaUrlString).matches() || mediaUrlString.startsWith(
                    "rawresource://",
                    false
                ))
            ) {
                return false
            }

            // Set before enqueueing, so every player event from this media file is handled as an
            // extended ad.
            isPlayingExtendedAd = true

            player.enqueue(mediaUrlString, 0)
            player.load(mediaUrlString)
            player.play()
            // The ad is registered with the session only after playback has been started.
            adBreakManager?.addAd(ad, null, null, isExtendedAd = true)
            true
        } catch (_: Exception) {
            // On failure, the stream mode is restored and false is returned.
            isPlayingExtendedAd = false
            false
        }
    }

    /**
     * Drops the weak references whose listeners have been collected.
     */
    fun removeClearedListeners() {
        val iterator = listenerList.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()
            if (listener.get() == null) {
                iterator.remove()
            }
        }
    }

}
