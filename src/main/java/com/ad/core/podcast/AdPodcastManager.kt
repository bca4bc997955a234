package com.ad.core.podcast

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import com.ad.core.AdSDK
import com.ad.core.adBaseManager.AdBaseManager
import com.ad.core.module.AdDataForModules
import com.ad.core.utils.phone.UtilsPhone
import com.obleno.common.AdPlayer
import com.obleno.common.SDKError
import com.obleno.common.analytics.AnalyticsCollector
import com.obleno.common.analytics.AnalyticsEvent
import com.obleno.player.InternalAdPlayer
import java.lang.ref.WeakReference
import z7.AdBreakManager
import z7.AdBreakUpdateTask
import z7.AdDownloadManager

/**
 * Core class for creating a podcast manager that can control a [player] and/or an [extendedPlayer] playing audio/video.
 *
 * @property player The main player, playing the podcast stream.
 * @property extendedPlayer The extended player responsible for playing extended ads.
 */

/**
 * Abstract class responsible for arbitrating the audio/video playback of both media files (from a podcast) and ads
 */
abstract class AdPodcastManager(val settings: AdPodcastManagerSettings?) {

    /**
     * Listener for playback updates and errors.
     */
    interface Listener {

        /**
         * Callback function triggered when a podcast has finished playing
         */
        fun didFinishPlayingUrl(adPodcastManager: AdPodcastManager, url: Uri)

        /**
         * Callback function triggered when a podcast is paused
         */
        fun didPausePlayingUrl(adPodcastManager: AdPodcastManager, url: Uri)

        /**
         * Callback function triggered when a podcast is resumed
         */
        fun didResumePlayingUrl(adPodcastManager: AdPodcastManager, url: Uri)

        /**
         * Callback function triggered periodically to report the content playhead position
         */
        fun onPlayHeadReport(adPodcastManager: AdPodcastManager, elapsedSec: Double, durationSec: Double)

        /**
         * Callback function triggered when an error occurs during playback
         */
        fun onError(adPodcastManager: AdPodcastManager, error: Error)

        /**
         * Callback function triggered when content is about to start playing
         */
        fun willStartPlayingUrl(adPodcastManager: AdPodcastManager, url: Uri, adBaseManager: AdBaseManager?)

        /**
         * Callback function triggered when an ad break is started
         */
        fun adBreakStarted(adPodcastManager: AdPodcastManager, adBaseManager: AdBaseManager)

        /**
         * Callback function triggered when an ad break is ended
         */
        fun adBreakEnded(adPodcastManager: AdPodcastManager, adBaseManager: AdBaseManager)
    }

    /**
     * Current player
     */
    val player: AdPlayer

    /**
     * Responsible for downloading ads
     */
    internal val adDownloadManager: AdDownloadManager?

    internal var adBreakManager: AdBreakManager? = null

    var latestUri: Uri? = null

    /**
     * Extended player for media files/extended ads play
     */
    private val extendedPlayer: InternalAdPlayer
    internal var isPlayingExtendedAd: Boolean = false

    private val playerListener: AdPlayer.Listener
    private val extendedPlayerListener: AdPlayer.Listener

    val listeners: MutableList<WeakReference<Listener>> = ArrayList()

    private val handler = Handler(Looper.getMainLooper())
    private val playHeadMonitor: Runnable = object : Runnable {
        override fun run() {
            update()
            handler.postDelayed(this, PLAYHEAD_UPDATE_INTERVAL_MS)
        }
    }

    /**
     * Initializes the Ad Podcast Manager and its respective entities
     */
    init {
        player = settings?.adPlayerInstance ?: InternalAdPlayer()
        val applicationContext = AdSDK.applicationContext
        adDownloadManager = applicationContext?.let { AdDownloadManager(it, this, settings?.conditions) }
        extendedPlayer = InternalAdPlayer()

        playerListener = object : AdPlayer.Listener {
            override fun onLoading(integer: Int?) {}
            override fun onLoadingFinished(integer: Int?) {
                for (listener in listeners.mapNotNull { it.get() }) {
                    listener.onPlayHeadReport(this@AdPodcastManager, player.currentTime, player.duration ?: 0.0)
                }
            }

            override fun onPlay() {
                handler.removeCallbacks(playHeadMonitor)
                playHeadMonitor.run()
            }

            override fun onPause() {
                handler.removeCallbacks(playHeadMonitor)
                UtilsPhone.runIfOnMainThread {
                    val url = latestUri ?: return@runIfOnMainThread
                    for (listener in listeners.mapNotNull { it.get() }) {
                        listener.didPausePlayingUrl(this@AdPodcastManager, url)
                    }
                }
            }

            override fun onEnded() {
                update()
                handler.removeCallbacks(playHeadMonitor)
                UtilsPhone.runIfOnMainThread {
                    val url = latestUri ?: return@runIfOnMainThread
                    for (listener in listeners.mapNotNull { it.get() }) {
                        listener.didFinishPlayingUrl(this@AdPodcastManager, url)
                    }
                }
            }

            override fun onBuffering() {}
            override fun onBufferingFinished() {}
            override fun onSeekToTrackEnd(i: Int) {}

            override fun onError(error: String) {
                handler.removeCallbacks(playHeadMonitor)
                UtilsPhone.runIfOnMainThread {
                    for (listener in listeners.mapNotNull { it.get() }) {
                        listener.onError(this@AdPodcastManager, Error(error))
                    }
                }
            }

            override fun onResume() {
                handler.removeCallbacks(playHeadMonitor)
                playHeadMonitor.run()
                UtilsPhone.runIfOnMainThread {
                    val url = latestUri ?: return@runIfOnMainThread
                    for (listener in listeners.mapNotNull { it.get() }) {
                        listener.didResumePlayingUrl(this@AdPodcastManager, url)
                    }
                }
            }
        }

        extendedPlayerListener = object : AdPlayer.Listener {
            override fun onLoading(integer: Int?) {}
            override fun onLoadingFinished(integer: Int?) {}
            override fun onPlay() {}
            override fun onPause() {

                UtilsPhone.runIfOnMainThread {
                    val url = latestUri ?: return@runIfOnMainThread

                    for (listener in listeners.mapNotNull { it.get() }) {
                        listener.didPausePlayingUrl(this@AdPodcastManager, url)
                    }
                }
            }
            override fun onEnded() {
                if (isPlayingExtendedAd) {
                    adBreakManager?.endExtendedAd()
                    extendedPlayer.reset()
                    isPlayingExtendedAd = false
                    player.play()
                }
            }
            override fun onBuffering() {}
            override fun onBufferingFinished() {}
            override fun onSeekToTrackEnd(i: Int) {}

            override fun onError(error: String) {
                if (isPlayingExtendedAd) {
                    adBreakManager?.endExtendedAd()
                    extendedPlayer.reset()
                    isPlayingExtendedAd = false
                    player.play()
                }
                UtilsPhone.runIfOnMainThread {
                    for (listener in listeners.mapNotNull { it.get() }) {
                        listener.onError(this@AdPodcastManager, Error(error))
                    }
                }
            }

            override fun onResume() {
                UtilsPhone.runIfOnMainThread {
                    val url = latestUri ?: return@runIfOnMainThread
                    for (listener in listeners.mapNotNull { it.get() }) {
                        listener.didResumePlayingUrl(this@AdPodcastManager, url)
                    }
                }
            }
        }

        player.apply {
            setEnqueueEnabledHint(false)
            setCacheAssetsHint(false)
            addListener(playerListener)
        }

        extendedPlayer.apply {
            setEnqueueEnabledHint(false)
            setCacheAssetsHint(false)
            addListener(extendedPlayerListener)
        }
    }

    /**
     * Attaches the invoked [AdPodcastManagerDownloadListener] as a [WeakReference] listener to the [adDownloadManager]
     * @param listener Entity responsible for responding to ad download-related events
     */
    fun addDownloadListener(listener: AdPodcastManagerDownloadListener) {
        adDownloadManager?.apply {
            ensureLoaded()

            if (downloadListeners.none { it.get() == listener }) {
                downloadListeners.add(WeakReference(listener))
            }
        }
    }

    /**
     * Attaches the invoked [Listener] as a [WeakReference] listener to the [AdPodcastManager]
     * @param listener Entity responsible for responding to playback updates and errors
     */
    fun addListener(listener: Listener) {
        // Drop references to listeners that have been collected
        listeners.removeAll { it.get() == null }

        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    /**
     * Removes the downloadListener from the [adDownloadManager]
     * @param listener Reference to the downloadListener entity to be removed
     */
    fun removeDownloadListener(listener: AdPodcastManagerDownloadListener) {
        adDownloadManager?.apply {
            ensureLoaded()

            for (reference in downloadListeners) {
                if (reference.get() == listener) {
                    downloadListeners.remove(reference)
                }
            }
        }
    }

    /**
     * Removes the listener from the [AdPodcastManager]
     * @param listener Reference to the listener entity to be removed
     */
    fun removeListener(listener: Listener) {
        // Drop references to listeners that have been collected
        listeners.removeAll { it.get() == null }

        listeners.firstOrNull { it.get() == listener }?.let { listeners.remove(it) }
    }

    /**
     * Stops the playback of the [player]
     */
    open fun stop() {
        handler.removeCallbacks(playHeadMonitor)
        adBreakManager?.stop()
        player.reset()
        extendedPlayer.reset()
    }

    internal fun update() {
        val durationSec = player.duration ?: 0.0

        // Report
        val elapsedSec = player.currentTime.coerceIn(0.0, durationSec)

        // Ad items
        adBreakManager?.also { adBreakManager ->
            if (adBreakManager.items.isNotEmpty()) {

                // Find the amongst the items the first ad item at the current elapsed time
                val newAdPlaybackItem =
                    adBreakManager.items.firstOrNull { adPlaybackItem ->
                        val startTime = adPlaybackItem.startTime ?: -1.0
                        val duration = adPlaybackItem.player.duration ?: -1.0
                        val endTime = startTime + duration

                        (startTime != -1.0 && elapsedSec >= startTime && elapsedSec < endTime)
                    }

                // Play item if its different from the current one
                val currentPlaybackItem = adBreakManager.currentItem
                if (newAdPlaybackItem != currentPlaybackItem) {
                    if (adBreakManager.isPlaying) {
                        adBreakManager.stop()
                    }
                    adBreakManager.playItem(newAdPlaybackItem)
                }

                // Calculate ad break state
                val newState = adBreakManager.computeState()
                if (newState != adBreakManager.state) {
                    adBreakManager.state = newState

                    UtilsPhone.runIfOnMainThread(
                        AdBreakUpdateTask(
                            adBreakManager,
                            null
                        )
                    )
                }
            }
        }

        UtilsPhone.runIfOnMainThread {
            for (listener in listeners.mapNotNull { weakRef -> weakRef.get() }) {
                listener.onPlayHeadReport(this@AdPodcastManager, elapsedSec, durationSec)
            }
        }
    }

    fun internalPlay(uri: Uri, isReconnecting: Boolean) {
        try {
            player.load(uri.toString())
            if (!isReconnecting) {
                for (listener in listeners.mapNotNull { weakRef -> weakRef.get() }) {
                    listener.willStartPlayingUrl(this, uri, adBreakManager)
                }
            }
            player.play()
            latestUri = uri
            adBreakManager?.attachPlayers(player, extendedPlayer)
        } catch (e: Exception) {
            logPlayError(e.message ?: "unknown")
        }
    }

    /**
     * Initiates playback of the invoked URI [uri] via the [player]
     * @param uri Uri of the media file to be loaded by the player
     */
    open fun play(uri: Uri) {
        if (uri.scheme?.startsWith("rawresource", true) == true) {
            return
        }
        internalPlay(uri, false)
    }

    /**
     * Handles playback of the media file of the given ad via the [extendedPlayer]
     * @param ad Ad whose media file is to be played
     * @return Whether playback of the media file has been initiated or not
     */
    internal fun playMediaFile(ad: AdDataForModules): Boolean {
        try {
            val mediaURL = ad.mediaUrlString
            return if (mediaURL == null) {
                false
            } else if (!Patterns.WEB_URL.matcher(mediaURL).matches() && !mediaURL.contains("rawresource://")) {
                false
            } else {
                isPlayingExtendedAd = true
                player.pause()
                extendedPlayer.load(mediaURL)
                adBreakManager?.startExtendedAd(ad)
                extendedPlayer.play()
                true
            }
        } catch (e: Exception) {
            if (isPlayingExtendedAd) {
                extendedPlayer.reset()
                isPlayingExtendedAd = false
                player.play()
            }
            return false
        }
    }

    internal fun logPlayError(error: String) {
        val attrs = mutableMapOf<String, String>()
        attrs["error"] = SDKError.SDKErrorCode.PLAYBACK_ERROR.rawValue.toString()
        attrs["errorMessage"] = error.take(200)

        val event = AnalyticsEvent(
            "ad-podcast-manager-play-error",
            "ADREN",
            AnalyticsCollector.Level.ERROR,
            attrs
        )

        AdSDK.analytics?.log(event)
    }

    /**
     * Resumes playback of either the [player] or the [extendedPlayer] when paused
     */
    fun resume() {
        if (!isPlayingExtendedAd) {
            player.play()
        } else {
            extendedPlayer.play()
        }
    }

    /**
     * Skips an ad currently being played
     */
    fun skipAd() {
        adBreakManager?.skipAd()
        val extendedPlayingAdSnapshot = isPlayingExtendedAd
        if (extendedPlayingAdSnapshot) {
            extendedPlayer.reset()
            isPlayingExtendedAd = false
            player.play()
        }
    }

    /**
     * Pauses playback of either the [player] or the [extendedPlayer]
     */
    fun pause() {
        if (!isPlayingExtendedAd) {
            player.pause()
        } else {
            extendedPlayer.pause()
        }
    }

    /**
     * Seeks to a certain time
     * @param position Destination time to seek to within the media file playing
     */
    open fun seekTo(position: Double) {
        player.seekTo(position)
    }

    internal fun onAdBreakStarted() {
        adBreakManager?.apply {
            for (listener in listeners.mapNotNull { weakRef -> weakRef.get() }) {
                listener.adBreakStarted(this@AdPodcastManager, this)
            }
        }
    }

    internal fun onAdBreakEnded() {
        adBreakManager?.apply {
            for (listener in listeners.mapNotNull { weakRef -> weakRef.get() }) {
                listener.adBreakEnded(this@AdPodcastManager, this)
            }
        }
    }

    companion object {
        private const val PLAYHEAD_UPDATE_INTERVAL_MS = 500L
    }
}
