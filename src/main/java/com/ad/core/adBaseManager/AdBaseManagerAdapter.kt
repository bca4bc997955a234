package com.ad.core.adBaseManager

import com.ad.core.adFetcher.model.Tracking
import com.obleno.common.macro.VASTErrorCode

/**
 * A `AdBaseManagerAdapter` provides an ad manager with the URLs to call for the events of an ad
 */
interface AdBaseManagerAdapter {
    /**
     * List of Tracking URLs for a specific AdData.
     *
     * @param event the tracking event
     * @param adBaseManager the Ad Manager requesting the Tracking URLs
     * @param adData the AdData that is currently being played
     */
    fun urlsForTracking(
        event: Tracking.EventType,
        adBaseManager: AdBaseManager,
        adData: AdData,
    ):List<String> {
        // Every method has a default that returns an empty list. An implementation overrides only
        // the events it supplies URLs for, and an empty list gives the manager no URLs to call.
        return emptyList()
    }

    /**
     * List of Impression URLs for a specific AdData.
     *
     * @param adBaseManager the Ad Manager requesting the Impression URLs
     * @param adData the AdData that is currently being tracked
     */
    fun urlsForImpression(adBaseManager: AdBaseManager, adData: AdData): List<String> {
        return emptyList()
    }

    /**
     * List of VideoClick URLs for a specific AdData.
     *
     * @param adBaseManager the Ad Manager requesting the VideoClick URLs
     * @param adData the AdData that is currently being tracked
     */
    fun urlsForVideoClickTracking(adBaseManager: AdBaseManager, adData: AdData): List<String> {
        return emptyList()
    }

    /**
     * List of CompanionClick URLs for a specific AdData.
     *
     * @param adBaseManager the Ad Manager requesting the CompanionClick URLs
     * @param adData the AdData that is currently being tracked
     */
    fun urlsForCompanionClickTracking(adBaseManager: AdBaseManager, adData: AdData): List<String> {
        return emptyList()
    }

    /**
     * List of Error URLs for an AdData error code.
     *
     * @param errorCode the error code of the AdData
     * @param adBaseManager the Ad Manager requesting the Error URLs
     * @param adData the AdData that is currently being tracked
     */
    fun urlsForError(
        errorCode: VASTErrorCode,
        adBaseManager: AdBaseManager,
        adData: AdData,
    ): List<String> {
        // The error code is passed so that URLs can differ per VAST error. The default ignores it.
        return emptyList()
    }

    /**
     * List of NoAd URLs.
     *
     * @param adBaseManager the Ad Manager requesting the NoAd URLs
     * @param noAdUrlString the NoAd URL string
     */
    fun urlsForNoAd(adBaseManager: AdBaseManager, noAdUrlString: String): List<String> {
        // The default ignores noAdUrlString too. Returning it requires an override.
        return emptyList()
    }
}
