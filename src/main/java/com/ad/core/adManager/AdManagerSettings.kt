/*
 * Holds immutable ad manager settings that can only be made through the fluent Builder. The
 * Builder defaults to high asset quality, enqueueing on, no cache policies, and no player or video
 * view id.
 */
package com.ad.core.adManager

import com.ad.core.cache.AssetQuality
import com.ad.core.cache.CachePolicy
import com.obleno.common.AdPlayer

class AdManagerSettings private constructor(
    val adPlayerInstance: AdPlayer?,
    val cachePolicy: Set<CachePolicy>,
    val assetQuality: AssetQuality,
    val enqueueEnabled: Boolean,
    val videoViewId: Int?
) {
    // Classes
    class Builder {
        var adPlayerInstance: AdPlayer? = null
            private set
        /**
         * Starts as a mutable set though typed as Set; the add and remove methods cast it back to
         * change it in place.
         */
        var cachePolicy: Set<CachePolicy> = mutableSetOf()
            private set
        var assetQuality = AssetQuality.HIGH
            private set
        var enqueueEnabled = true
            private set
        var videoViewId: Int? = null
            private set

        fun adPlayerInstance(adsPlayerInstance: AdPlayer) = apply { this.adPlayerInstance = adsPlayerInstance }
        /**
         * The cast finds the set from the initializer, since nothing reassigns it; adding a policy
         * that is already present changes nothing.
         */
        fun addCachePolicy(cachePolicy: CachePolicy) = apply { (this.cachePolicy as? MutableSet<CachePolicy>)?.add(cachePolicy) }
        fun assetQuality(assetQuality: AssetQuality) = apply { this.assetQuality = assetQuality }
        fun enqueueEnabled(enqueueEnabled: Boolean) = apply { this.enqueueEnabled = enqueueEnabled }
        fun removeCachePolicy(cachePolicy: CachePolicy) = apply { (this.cachePolicy as? MutableSet<CachePolicy>)?.remove(cachePolicy) }
        fun videoViewId(vid: Int) = apply { this.videoViewId = vid }
        /**
         * toSet copies the policies, so later add or remove calls on this builder do not alter
         * settings already built.
         */
        fun build() = AdManagerSettings(adPlayerInstance, cachePolicy.toSet(), assetQuality, enqueueEnabled, videoViewId)

    }

    // String representation of object properties
    override fun toString(): String {
        return "AdManagerSettings (" +
                "adPlayerInstance = $adPlayerInstance, " +
                "cachePolicy = $cachePolicy, " +
                "assetQuality = $assetQuality, " +
                "enqueueEnabled = $enqueueEnabled, " +
                "videoViewId = $videoViewId)"
    }
}
