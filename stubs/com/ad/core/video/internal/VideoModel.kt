// Stand-in for the ad SDK's video model, which plays the current video ad onto the Surface of one ad
// video view. The SDK's ad engine and ad player are left out (README), so no ad ever plays: it keeps
// the view's surface and state and reports that it is ready.
package com.ad.core.video.internal

import android.view.MotionEvent
import android.view.Surface

import com.obleno.common.video.AdVideoState

class VideoModel(private val videoViewId: Int) {

    var listener: AdVideoModelInterface.Listener? = null

    private var surface: Surface? = null

    private var adVideoState: AdVideoState? = null

    fun initializeModel() {
        listener?.onInitializationFinished(videoViewId)
    }

    fun setSurface(surface: Surface) {
        this.surface = surface
    }

    fun clearSurface() {
        surface = null
    }

    /** Fires the playing ad's click trackings; with no ad there are none. */
    fun fireClickTrackingUrls() {
    }

    fun setAdVideoState(state: AdVideoState) {
        adVideoState = state
    }

    /** A tap on the ad video opens its click-through; with no ad there is none. */
    fun notifyMotionEventUp(event: MotionEvent) {
    }

    fun cleanupModel() {
        surface = null
        listener?.onCleanupFinished(videoViewId)
    }
}
