/*
 * Gives modules read access to an ad's chosen media file, companion, inline and wrapper ads,
 * impressions and trackers, on top of the base AdData. Implementations supply the abstract
 * members; the interface adds derived values from them. The two default properties read
 * selectedCreativeForMediaUrl and wrapperAds again on every access, and apparentAdType falls back
 * on those click values when the inline ad gives no type.
 */
package com.ad.core.module

import com.ad.core.adBaseManager.AdData
import com.ad.core.adFetcher.model.Ad
import com.ad.core.adFetcher.model.CompanionVast
import com.ad.core.adFetcher.model.Creative
import com.ad.core.adFetcher.model.Impression
import com.ad.core.adFetcher.model.MediaFile
import com.ad.core.adFetcher.model.Tracking
import com.ad.core.adFetcher.model.Verification
import com.ad.core.cache.AssetQuality
import com.ad.core.companion.CompanionResourceType

/**
 * The ad data as exposed to the modules
 */
interface AdDataForModules : AdData {

    /**
     * The type of the inline ad when it has one, otherwise [Ad.AdType.VIDEO] if any video click url is present
     * and [Ad.AdType.AUDIO] if none is
     */
    fun apparentAdType(): Ad.AdType {
        // The inline ad's type wins. If there is no inline ad, or its adTypeEnumValue() is null,
        // click data decides. For example, no click-through but one wrapper click tracking url
        // gives VIDEO; no click data at all gives AUDIO.
        return (inlineAd?.adTypeEnumValue()) ?: if (videoClickThroughUrlString != null || allVideoClickTrackingUrlStrings.isNotEmpty()) Ad.AdType.VIDEO else Ad.AdType.AUDIO
    }

    val hasFoundMediaFile: Boolean

    val hasFoundCompanion: Boolean

    val assetQuality: AssetQuality
    fun setAssetQuality(assetQuality: AssetQuality)

    fun getAdParametersString(): String?

    val isExtension: Boolean

    val errorUrlStrings: List<String>

    val allVastVerifications: List<Verification>

    val selectedMediaFile: MediaFile?

    val selectedCompanionVast: CompanionVast?

    val inlineAd: Ad?

    val wrapperAds: List<Ad>?

    val selectedCreativeForMediaUrl: Creative?

    val selectedCreativeForCompanion: Creative?

    fun getCompanionResourceType() : CompanionResourceType

    fun getCompanionResource() : String

    fun addAdCompanion(htmlData : String)

    fun impressions(): List<Impression>

    fun mediaFiles(): List<MediaFile>

    fun trackingEvents(type: Tracking.EventType, metricType: Tracking.MetricType): List<Tracking>

    /***
     * All click tracking urls from the current ad and its wrappers, without duplicates
     */
    val allVideoClickTrackingUrlStrings: List<String>
        get() {
            // The selected creative's urls are added first, then each wrapper's, so the result
            // keeps that order.
            val urls = mutableListOf<String>()

            this.selectedCreativeForMediaUrl?.linear?.videoClicks?.clickTrackingList?.let { trackingList ->
                val newUrls = trackingList.mapNotNull { it.value }
                urls.addAll(newUrls)
            }

            // Every creative of every wrapper ad is read, not only a selected one. Ads whose
            // wrapper is null add nothing.
            this.wrapperAds?.forEach { ad ->
                ad.wrapper?.creatives?.forEach { c ->
                    c.linear?.videoClicks?.clickTrackingList?.let { trackingList  ->
                        val newUrls = trackingList.mapNotNull { it.value }
                        urls.addAll(newUrls)
                    }
                }
            }
            // This keeps the first occurrence of each url in place, so [a, b, a] becomes [a, b].
            val uniqueUrls = urls.distinctBy { it }

            return uniqueUrls
        }

    val videoClickThroughUrlString: String?
        get() {
            // Only the selected creative is read; wrapper click-throughs are never used here.
            return this.selectedCreativeForMediaUrl?.linear?.videoClicks?.clickThrough?.value
        }

}
