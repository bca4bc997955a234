/*
 * Declares the callbacks a video model uses to report initialization, cleanup, buffering, play
 * state, start and end, size, click-through and app foreground changes, each tagged with the vid
 * it concerns.
 */
package com.ad.core.video.internal

import com.ad.core.video.AdVideoPlayState

interface AdVideoModelInterface {

    /** What a video model reports to the service that serves its view. */
    interface Listener {
        fun onInitializationFinished(vid: Int)
        fun onCleanupFinished(vid: Int)
        fun onVideoBufferingStart(vid: Int)
        fun onVideoBufferingEnd(vid: Int)
        /**
         * playState is one of AdVideoPlayState's three values: PLAYING, PAUSED or FINISHED.
         */
        fun onVideoPlayStateChanged(vid: Int, playState: AdVideoPlayState)
        fun onVideoStarted(vid: Int)
        fun onVideoEnded(vid: Int)
        fun onVideoSizeChanged(vid: Int, width: Int, height: Int)
        fun onVideoClickThroughChanged(vid: Int, videoClickThrough: String?)
        fun onAppStateChanged(vid: Int, isInForeground: Boolean)
    }
}
