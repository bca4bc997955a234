/*
 * Declares ad playback controls, skipping and adjustable settings on top of the base manager.
 */
package com.ad.core.adManager

import com.ad.core.adBaseManager.AdBaseManager
import com.ad.core.adBaseManager.AdBaseManagerListener

interface AdManager : AdBaseManager {

    // Methods
    fun prepare()
    fun reset()
    fun play()
    fun pause()
    fun resume()
    fun setListener(listener: AdManagerListener)
    override fun skipAd()
    /**
     * Empty default makes registering an AdBaseManagerListener a no-op unless an implementer
     * overrides it.
     */
    override fun setListener(listener: AdBaseManagerListener) {}

    // Properties
    var adManagerSettings: AdManagerSettings
}
