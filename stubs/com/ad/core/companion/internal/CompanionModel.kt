// Stand-in for the ad SDK's companion model, which shows the companion (banner) of the ad that plays
// for one companion view. The SDK's ad engine that would hand it companion ads is left out (README),
// so it never has a companion: it answers the view's requests with "nothing to show".
package com.ad.core.companion.internal

import android.view.MotionEvent

class CompanionModel(private val companionId: Int) {

    private var listener: AdCompanionModelInterface.Listener? = null

    /** Whether the view wants companion updates (between register and unregister). */
    private var registered = false

    fun setListener(listener: AdCompanionModelInterface.Listener) {
        this.listener = listener
    }

    fun initialize() {
        listener?.onInitializationFinished(companionId)
    }

    fun register() {
        registered = true
    }

    fun unregister() {
        registered = false
    }

    /** Fires the shown companion's creativeView trackings; with no companion there are none. */
    fun fireCreatedViewTrackingUrls() {
    }

    /** Fires the shown companion's click trackings; with no companion there are none. */
    fun fireCompanionClickTrackingUrls() {
    }

    /** A tap on the companion view opens its click-through; with no companion there is none. */
    fun notifyMotionEventUp(event: MotionEvent) {
    }

    /** The view could not show the companion; with no companion nothing is reported. */
    fun onContentFailedToLoad(errorCode: Int?, errorDescription: String?) {
    }

    /** Tells the view whether it must show another companion: never, without companions. */
    fun checkForNewData() {
        listener?.onUpdate(companionId, false, null, null, null, null, null)
    }

    fun cleanup() {
        registered = false
        listener = null
    }
}
