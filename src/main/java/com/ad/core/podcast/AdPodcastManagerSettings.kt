/*
 * Immutable settings that hold an optional AdPlayer and an optional set of download conditions,
 * created only through Builder; any value the builder never set stays null.
 */
package com.ad.core.podcast

import com.obleno.common.AdPlayer

/**
 * Podcast Manager Settings instance that comprise the [AdPlayer] and a list of [DownloadCondition] to manage.
 */

public class AdPodcastManagerSettings private constructor(
    val adPlayerInstance: AdPlayer?,
    val conditions: Set<DownloadCondition>?
) {
    /**
     * Each setter returns the same builder for chaining, and a second call keeps the last value;
     * build() can run many times and reads the current values each time.
     */
    class Builder {
        var adPlayerInstance: AdPlayer? = null
            private set
        var conditions: Set<DownloadCondition>? = null
            private set

        fun build() = AdPodcastManagerSettings(
            adPlayerInstance,
            conditions
        )

        fun adPlayerInstance(adsPlayerInstance: AdPlayer): Builder {
            this.adPlayerInstance = adsPlayerInstance
            return this
        }

        fun withDownloadConditions(conditions: Set<DownloadCondition>): Builder {
            this.conditions = conditions
            return this
        }
    }

    /**
     * Only the player appears in the string; the conditions are left out.
     */
    override fun toString() = "AdPodcastManagerSettings (adPlayerInstance = $adPlayerInstance)"
}
