package com.ad.core.adBaseManager

import com.ad.core.adFetcher.model.AdParameters
import com.ad.core.adFetcher.model.CompanionVast
import com.ad.core.adFetcher.model.CreativeExtension
import com.ad.core.adFetcher.model.Pricing
import com.ad.core.adFetcher.model.VastExtension

/**
 * A `AdData` should be implemented to provide metadata of a specific ad that can be played by an AdBaseManager
 */
interface AdData {
    /**
     * The type of the ad represented by the Ad Data.
     */

    val adFormat: AdFormat
    /**
     * The unique identifier of the Ad Data.
     */

    val id: String
    /**
     * The mediaURLString of the Ad Data.
     */

    val mediaUrlString: String
    /**
     * The skipOffset of the Ad Data.
     */
    val skipOffset: Double?
    /**
     * The pricing of the Ad Data.
     */
    val pricing: Pricing
    /**
     * The duration of the Ad Data.
     */
    val duration: Double?

    val width: Int?

    val height: Int?

    val adParameters: AdParameters?

    val extensions: List<VastExtension>

    /**
     * Non-null, so an ad without companions gives an empty list.
     */
    val allCompanions: List<CompanionVast>

    /**
     * Also non-null, so callers can iterate without null checks.
     */
    val creativeExtensions: List<CreativeExtension>
}
