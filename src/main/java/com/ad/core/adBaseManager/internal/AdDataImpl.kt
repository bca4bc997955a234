/*
 * Builds the media and companion choices for one VAST ad from its inline ad and the wrapper ads
 * around it, and answers later queries by merging data from both. The constructor first picks
 * pricing. It then picks a media file for the current asset quality, or just the first creative
 * when media files are ignored. Last, it picks a companion resource. Writing assetQuality reruns
 * the media choice and rewrites every media field at once. The query methods read those chosen
 * fields or walk the inline ad before the wrappers, so inline entries come first in each returned
 * list.
 */
package com.ad.core.adBaseManager.internal

import android.util.Patterns

import com.ad.core.AdSDK
import com.ad.core.adBaseManager.AdFormat
import com.ad.core.adFetcher.model.Ad
import com.ad.core.adFetcher.model.AdParameters
import com.ad.core.adFetcher.model.CompanionAds
import com.ad.core.adFetcher.model.CompanionVast
import com.ad.core.adFetcher.model.Creative
import com.ad.core.adFetcher.model.CreativeExtension
import com.ad.core.adFetcher.model.Impression
import com.ad.core.adFetcher.model.MediaFile
import com.ad.core.adFetcher.model.Pricing
import com.ad.core.adFetcher.model.Tracking
import com.ad.core.adFetcher.model.VastExtension
import com.ad.core.adFetcher.model.Verification
import com.ad.core.cache.AssetQuality
import com.ad.core.companion.CompanionResourceType
import com.ad.core.module.AdDataForModules
import com.ad.core.utils.phone.InternetConnectionType
import com.ad.core.utils.phone.UtilsPhone

import config.PreferredResourceTypeConfig

class AdDataImpl(
  override var id: String? = null,
  override val inlineAd: Ad,
  override val wrapperAds: List<Ad>,
  val ignoreMediaFiles: Boolean = false,
) : AdDataForModules {

  override var companionResource: String? = null
    private set
  override var companionResourceType: CompanionResourceType? = null
    private set
  override var hasFoundCompanion = false
    private set
  override var hasFoundMediaFile = false
    private set
  override val isExtension: Boolean = false

  override var mediaUrlString: String? = null
    private set
  override var selectedCompanionVast: CompanionVast? = null
    private set
  override var selectedCreativeForCompanion: Creative? = null
    private set
  override var selectedMediaFile: MediaFile? = null
    private set
  override val adFormat: AdFormat = AdFormat.NORMAL
  /**
   * Has no initializer; it is assigned exactly once in the init block below.
   */
  override val pricing: Pricing?
  override var assetQuality: AssetQuality = AssetQuality.HIGH
    set(value) {
      field = value
      selectMediaUrlByAssetQuality()
    }
  override var selectedCreativeForMediaUrl: Creative? = null
    private set
  override var duration: Double? = null
    private set
  override var adParametersString: String? = null

  /**
   * This block must stay below the property declarations. Kotlin runs initializers and init blocks
   * in source order, so assetQuality is already HIGH here, and a declaration moved below this
   * block would reset its field to null after init had set it.
   */
  init {

    // Set pricing
    val inlinePricing = if (inlineAd.inLine?.pricing != null) inlineAd.inLine?.pricing else wrapperAds.lastOrNull { it.wrapper?.pricing != null }?.wrapper?.pricing
    pricing = inlinePricing

    // Set selected creative for media url
    if (ignoreMediaFiles) {
      selectedCreativeForMediaUrl = inlineAd.inLine?.creatives?.firstOrNull()
      // Only the first inline creative is taken, and no media file is checked. duration becomes
      // -1.0 when that creative has no linear duration. mediaUrlString, selectedMediaFile and
      // hasFoundMediaFile keep their defaults.
      selectedCreativeForMediaUrl?.linear?.duration?.let { duration = it } ?: run { duration = -1.0 }
    } else {
      selectMediaUrlByAssetQuality()
    }

    // Set selected companion vast
    selectCompanionAd()
  }

  private fun isAValidUri(uriString: String): Boolean {
    return Patterns.WEB_URL.matcher(uriString).matches() || uriString.startsWith("assets://") ||
      uriString.startsWith("file://") || isLocalFile(uriString)
  }

  private fun isLocalFile(uriPath: String): Boolean {
    // Without an application context, no plain path counts as local.
    AdSDK.applicationContext?.let {
      if (uriPath.startsWith(it.filesDir.path)) {
        return true
      }
    }
    return false
  }

  private fun selectCompanionAd() {
    val creatives = mutableListOf<Creative>()
    inlineAd.inLine?.creatives?.let { creatives.addAll(it) }
    // Inline creatives go in first and wrappers follow in list order, so the searches below prefer
    // inline companions. map is used here only for its side effect.
    wrapperAds.map { it.wrapper?.creatives?.let { creatives.addAll(it) } }

    // For any other configured type, the preferred search is skipped and only the fallback search
    // runs.
    when (PreferredResourceTypeConfig.instance.config.preferredResourceType) {
      CompanionResourceType.STATIC -> getFirstStaticResource(creatives)
      CompanionResourceType.HTML -> getFirstHtmlResource(creatives)
      CompanionResourceType.IFRAME -> getFirstIFrame(creatives)
      else -> {}
    }

    if (!hasFoundCompanion) {
      getFirstResourceAvailable(creatives)
    }
  }

  private fun selectMediaUrlByAssetQuality() {
    // Clears every media field first, so a rerun cannot leave part of an older choice behind. If
    // there are no inline creatives or no valid files, all of these fields stay cleared.
    duration = null
    mediaUrlString = null
    adParametersString = null
    selectedMediaFile = null
    selectedCreativeForMediaUrl = null
    hasFoundMediaFile = false

    inlineAd.inLine?.creatives?.let { creatives ->

      // Get the media files of the creatives whose linear element has a duration
      val mediaFiles = creatives.mapNotNull {
        // Only linears with a duration contribute files, and each file must also pass isAValidUri.
        if (it.linear?.duration != null) it.linear?.mediaFiles?.mediaFileList else null
      }.flatMap { it }.filter { isAValidUri(it.value) }

      // let is inline, so this return leaves the whole method and the log line below is skipped.
      if (mediaFiles.isEmpty()) return

      // Select media file
      val selectedMediaFile = when (assetQuality) {
        AssetQuality.AUTO -> selectMediaFileByInternetConnectionType(mediaFiles)
        else -> selectMediaFileForNonAutoAssetQuality(mediaFiles)
      }

      // Get creative for selected URL
      if (selectedMediaFile != null) {
        inlineAd.inLine?.creatives?.let { creatives ->
          loop@ for (creative in creatives) {
            val linear = creative.linear ?: continue
            val mediaFileList = linear.mediaFiles?.mediaFileList ?: continue
            for (mediaFile in mediaFileList) {
              // Finds the creative that owns the chosen file by comparing with ==. If two
              // creatives hold equal files, the first one wins and supplies duration and
              // adParametersString.
              if (mediaFile == selectedMediaFile) {
                duration = linear.duration
                mediaUrlString = mediaFile.value
                adParametersString = linear.adParameters?.value
                this.selectedMediaFile = mediaFile
                selectedCreativeForMediaUrl = creative
                hasFoundMediaFile = true

                break@loop
              }
            }
          }
        }
      }

      // Fallback: the first valid file in a creative whose linear has a duration.
      if (!hasFoundMediaFile) {
        selectFirstValidMediaUrl()
      }

      println("AdDataImpl::selectMediaUrlByAssetQuality: mediaUrlString = $mediaUrlString")
    }
  }

  /**
   * Selects the first HTML resource found in the creatives.
   */
  private fun getFirstHtmlResource(creatives: MutableList<Creative>) {
    for (creative in creatives) {
      val companionVastList = creative.companionAds?.companionList
      if (companionVastList != null) {
        for (companionVast in companionVastList) {
          // Only a non-empty string is needed here. Unlike static resources, HTML is not checked
          // as a URI.
          if (companionVast.htmlResources != null) {
            for (htmlResource in companionVast.htmlResources!!) {
              if (htmlResource.isNotEmpty()) {
                companionResource = htmlResource
                companionResourceType = CompanionResourceType.HTML
                selectedCompanionVast = companionVast
                selectedCreativeForCompanion = creative
                hasFoundCompanion = true
                // Each break only leaves the innermost loop, so the hasFoundCompanion checks below
                // carry the stop out through the companion and creative loops.
                break
              }
            }
          }
          if (hasFoundCompanion) {
            break
          }
        }
      }
      if (hasFoundCompanion) {
        break
      }
    }
  }

  /**
   * Selects the first iframe resource found in the creatives.
   */
  private fun getFirstIFrame(creatives: MutableList<Creative>) {
    for (creative in creatives) {
      val companionVastList = creative.companionAds?.companionList
      if (companionVastList != null) {
        for (companionVast in companionVastList) {
          companionVast.iFrameResources?.let { iFrameResources ->
            for (iFrameResource in iFrameResources) {
              // An iframe resource, like HTML, only needs to be non-empty.
              if (iFrameResource.isNotEmpty()) {
                companionResource = iFrameResource
                companionResourceType = CompanionResourceType.IFRAME
                selectedCompanionVast = companionVast
                selectedCreativeForCompanion = creative
                hasFoundCompanion = true
                break
              }
            }
          }

          if (hasFoundCompanion) {
            break
          }
        }
      }

      if (hasFoundCompanion) {
        break
      }
    }
  }

  /**
   * Selects the first valid static resource found in the creatives.
   */
  private fun getFirstStaticResource(creatives: MutableList<Creative>) {
    for (creative in creatives) {
      val companionVastList = creative.companionAds?.companionList
      if (companionVastList != null) {
        for (companionVast in companionVastList) {
          if (companionVast.staticResources != null) {
            for (staticResource in companionVast.staticResources!!) {
              try {
                val value = staticResource.value
                // A static resource is accepted only if it has a value that passes isAValidUri.
                // Any exception from an entry is swallowed and the next entry is tried.
                if (value != null && isAValidUri(value)) {
                  companionResource = value
                  companionResourceType = CompanionResourceType.STATIC
                  selectedCompanionVast = companionVast
                  selectedCreativeForCompanion = creative
                  hasFoundCompanion = true
                  break
                }
              } catch (e: Exception) {
              }
            }
          }
          if (hasFoundCompanion) {
            break
          }
        }
      }

      if (hasFoundCompanion) {
        break
      }
    }
  }

  /**
   * Selects the first resource available found in the creatives, trying HTML, then iframe, then static resources for each companion
   */
  private fun getFirstResourceAvailable(creatives: MutableList<Creative>) {
    for (creative in creatives) {
      val companionVastList = creative.companionAds?.companionList
      if (companionVastList != null) {
        // Types are tried per companion, in the order HTML, then iframe, then static. An earlier
        // companion with any usable resource therefore beats a later companion with a more
        // preferred type.
        for (companionVast in companionVastList) {
          companionVast.htmlResources?.let { htmlResources ->
            for (htmlResource in htmlResources) {
              if (htmlResource.isNotEmpty()) {
                companionResource = htmlResource
                companionResourceType = CompanionResourceType.HTML
                selectedCompanionVast = companionVast
                selectedCreativeForCompanion = creative
                hasFoundCompanion = true
                break
              }
            }
          }
          if (hasFoundCompanion) {
            break
          }

          companionVast.iFrameResources?.let { iFrameResources ->
            for (iFrameResource in iFrameResources) {
              if (iFrameResource.isNotEmpty()) {
                companionResource = iFrameResource
                companionResourceType = CompanionResourceType.IFRAME
                selectedCompanionVast = companionVast
                selectedCreativeForCompanion = creative
                hasFoundCompanion = true
                break
              }
            }
          }

          if (hasFoundCompanion) {
            break
          }

          companionVast.staticResources?.let { staticResources ->
            for (staticResource in staticResources) {
              try {
                val value = staticResource.value
                if (value != null && isAValidUri(value)) {
                  companionResource = value
                  companionResourceType = CompanionResourceType.STATIC
                  selectedCompanionVast = companionVast
                  selectedCreativeForCompanion = creative
                  hasFoundCompanion = true
                  break
                }
              } catch (e: Exception) {
              }
            }
          }

          if (hasFoundCompanion) {
            break
          }
        }
      }

      if (hasFoundCompanion) {
        break
      }
    }
  }

  /**
   * The ranges use until, so their upper bounds are exclusive. A bitrate below the CEL_2_75G speed
   * is LOW, one below the CEL_3_5G speed is MEDIUM, and anything higher is HIGH. A negative
   * bitrate falls in neither range and counts as HIGH.
   */
  private fun getQualityFromBitRate(bitrate: Int): AssetQuality {
    return if (bitrate in RANGE_LOW_QUALITY) AssetQuality.LOW
    else if (bitrate in RANGE_MID_QUALITY) AssetQuality.MEDIUM
    else AssetQuality.HIGH
  }

  private fun selectFirstValidMediaUrl() {
    // Walks the creatives in order and stops at the first file that passes isAValidUri in a linear
    // with a duration. An exception for one file skips only that file.
    val creatives = inlineAd.inLine?.creatives ?: return
    for (creative in creatives) {
      val linear = creative.linear
      val mediaFileList = linear?.mediaFiles?.mediaFileList
      if (linear != null && mediaFileList != null) {
        for (mediaFile in mediaFileList) {
          try {
            if (isAValidUri(mediaFile.value)) {
              val linearDuration = linear.duration
              if (linearDuration != null) {
                duration = linearDuration
                mediaUrlString = mediaFile.value
                adParametersString = linear.adParameters?.value
                selectedMediaFile = mediaFile
                selectedCreativeForMediaUrl = creative
                hasFoundMediaFile = true
                break
              }
            }
          } catch (e: Exception) {
          }
        }
      }
      if (hasFoundMediaFile) {
        break
      }
    }
  }

  private fun selectMediaFileByBitrateForConnectionType(
    mediaFiles: List<MediaFile>,
    internetConnectionType: InternetConnectionType
  ): MediaFile? {
    // Picks the highest bitrate not above the connection's average download speed; a null bitrate
    // counts as 0 and always fits. Example: bitrates 3000, 1500 and 800 with speed 1000 give 800.
    // With speed 500 nothing fits, so the last of the sorted list, here 800, is used.
    val sortedMediaFiles = mediaFiles.sortedByDescending { it.bitrate }
    return sortedMediaFiles.firstOrNull { (it.bitrate ?: 0) <= internetConnectionType.averageDownloadSpeed }
      ?: sortedMediaFiles.lastOrNull()
  }

  private fun selectMediaFileByInternetConnectionType(mediaFiles: List<MediaFile>): MediaFile? {
    // Falls back to UNKNOWN when there is no application context.
    val currentInternetConnectionType = AdSDK.applicationContext?.let {
      InternetConnectionType.getCurrentInternetConnectionType(it)
    } ?: InternetConnectionType.UNKNOWN
    println("AdDataImpl::selectMediaFileByInternetConnectionType: internetConnectionType = $currentInternetConnectionType")

    // Keep the files whose smaller side fits the preferred resolution of the connection
    val resolutionMatches = mediaFiles.filter {
      val minSide = minOf(it.width ?: 0, it.height ?: 0)
      // A file missing either dimension has a minSide of 0 and is dropped. Example: with a
      // preferred resolution of 720, a 1280x720 file is kept and a 1920x1080 file is not.
      minSide > 0 && minSide <= currentInternetConnectionType.preferredVideoResolution
    }
    if (resolutionMatches.isNotEmpty()) {
      return selectMediaFileByResolutionAndBitrateForConnectionType(resolutionMatches, currentInternetConnectionType)
    }
    // When no file fits the resolution, the same bitrate rule runs over every file.
    return selectMediaFileByBitrateForConnectionType(mediaFiles, currentInternetConnectionType)
  }

  private fun selectMediaFileByResolutionAndBitrateForConnectionType(
    resolutionMatches: List<MediaFile>,
    internetConnectionType: InternetConnectionType
  ): MediaFile? {
    // Same bitrate rule as selectMediaFileByBitrateForConnectionType, but applied only to files
    // that fit the resolution.
    val sortedMediaFiles = resolutionMatches.sortedByDescending { it.bitrate }
    return sortedMediaFiles.firstOrNull { (it.bitrate ?: 0) <= internetConnectionType.averageDownloadSpeed }
      ?: sortedMediaFiles.lastOrNull()
  }

  private fun selectMediaFileForNonAutoAssetQuality(mediaFiles: List<MediaFile>): MediaFile? {
    // Takes the highest-bitrate file whose bitrate bucket equals assetQuality, with a null bitrate
    // counted as 0 and so LOW. If no file is in that bucket, the first file in document order is
    // used, not the lowest bitrate.
    return mediaFiles.sortedByDescending { it.bitrate }
      .firstOrNull { getQualityFromBitRate(it.bitrate ?: 0) == assetQuality }
      ?: mediaFiles.firstOrNull()
  }

  /**
   * Replaces any chosen companion with a one-item HTML companion built from htmlData. Later
   * COMPANION tracking queries read this new companion.
   */
  override fun addAdCompanion(htmlData: String) {
    companionResource = htmlData
    companionResourceType = CompanionResourceType.HTML
    selectedCompanionVast = CompanionVast(htmlResources = listOf(htmlData))
    selectedCreativeForCompanion = Creative(companionAds = CompanionAds(companionList = listOf(selectedCompanionVast!!)))
    hasFoundCompanion = true
  }

  /**
   * Read fresh on every access, so it follows any reselection caused by assetQuality.
   */
  override val adParameters: AdParameters? get() = selectedCreativeForMediaUrl?.linear?.adParameters

  override fun getAllCompanions(): List<CompanionVast> {

    // mutableSetOf keeps insertion order and drops equal duplicates. Inline companions come first,
    // then wrapper ones, and the selected companion is added last only if it is not already
    // present.
    val companions = mutableSetOf<CompanionVast>()

    inlineAd.inLine?.creatives?.let { creatives ->
      for (creative in creatives) {
        creative.companionAds?.companionList?.let { companionList ->
          companions.addAll(companionList)
        }
      }
    }

    wrapperAds.forEach { wrapperAd ->
      wrapperAd.wrapper?.creatives?.let { creatives ->
        for (creative in creatives) {
          creative.companionAds?.companionList?.let { companionList ->
            companions.addAll(companionList)
          }
        }
      }
    }

    selectedCompanionVast?.let {
      companions.add(it)
    }

    return companions.toList()
  }

  override fun getAllVastVerifications(): List<Verification> {
    val vastVerifications = mutableListOf<Verification>()
    inlineAd.inLine?.adVerifications?.let {
      vastVerifications.addAll(it)
    }
    // Order: inline verifications, then inline extension verifications, then each wrapper's own
    // verifications followed by its extension verifications. Duplicates are kept.
    inlineAd.inLine?.extensions?.forEach { extension -> extension.adVerifications?.let { vastVerifications.addAll(it) } }

    vastVerifications.addAll(
      wrapperAds.map { wrapperAd ->
        val wrapperVastVerifications = mutableListOf<Verification>()
        wrapperAd.wrapper?.adVerifications?.let { wrapperVastVerifications.addAll(it) }
        wrapperAd.wrapper?.extensions?.mapNotNull { extension -> extension.adVerifications }?.flatten()?.let { wrapperVastVerifications.addAll(it) }
        wrapperVastVerifications
      }.flatten()
    )

    return vastVerifications
  }

  override fun getCreativeExtensions(): List<CreativeExtension> {
    // Returns a copy of the media creative's extensions. The result is empty when no creative was
    // chosen.
    selectedCreativeForMediaUrl?.creativeExtensions?.let {
      return it.toList()
    }

    return listOf()
  }

  override fun getErrorUrlStrings(): List<String> {
    val errors = mutableListOf<String>()
    inlineAd.inLine?.errors?.let { errors.addAll(it) }
    // Inline error URLs come first, then each wrapper's URLs in list order. Duplicates are kept.
    wrapperAds.forEach { wrapperAd -> wrapperAd.wrapper?.errors?.let { errors.addAll(it) } }

    return errors.toList()
  }

  override fun getExtensions(): List<VastExtension> {
    val list = mutableListOf<VastExtension>()

    val inlineExtensions = inlineAd.inLine?.extensions
    val wrapperExtensions = wrapperAds.mapNotNull { it.wrapper?.extensions }.flatten()

    inlineExtensions?.let {
      list.addAll(it)
    }
    list.addAll(wrapperExtensions)

    return list.toList()
  }

  override fun getHeight(): Int? = selectedMediaFile?.height
  /**
   * duration may be null, or -1.0 when media files were ignored and the creative had no duration.
   */
  override fun getSkipOffset(): Double? = UtilsPhone.getSkipOffsetFromStr(selectedCreativeForMediaUrl, duration)

  override fun getWidth(): Int? = selectedMediaFile?.width

  override fun impressions(): List<Impression> {
    val impressions = mutableListOf<Impression>()
    inlineAd.inLine?.impressions?.let { impressions.addAll(it) }
    impressions.addAll(wrapperAds.mapNotNull { ad -> ad.wrapper?.impressions }.flatten())
    return impressions
  }

  /**
   * Returns every file of the chosen creative, including files that failed URI validation.
   */
  override fun mediaFiles(): List<MediaFile> = selectedCreativeForMediaUrl?.linear?.mediaFiles?.mediaFileList ?: listOf()

  override fun trackingEvents(type: Tracking.EventType, metricType: Tracking.MetricType): List<Tracking> {
    return when (metricType) {
      Tracking.MetricType.QUARTILE -> {
        // Returns an empty list when no media creative was chosen.
        selectedCreativeForMediaUrl?.let { selectedCreative ->

          val wrapperCreatives = wrapperAds.mapNotNull { wrapperAd ->
            wrapperAd.wrapper?.creatives?.firstOrNull {
              // At most one creative is taken per wrapper. If the chosen creative has a sequence,
              // the first wrapper creative with the same sequence is used. Otherwise the first
              // wrapper creative that has a linear and no sequence is used.
              if (selectedCreative.sequence != null) it.sequence == selectedCreative.sequence else it.linear != null && it.sequence == null
            }
          }

          // Get wrapper tracking events
          val wrapperTrackingEvents = wrapperCreatives.mapNotNull { creative -> creative.linear?.trackingEvents?.filter { it.event == type.toStringValue() } }.flatten()

          // Get inLine tracking events
          val inlineTrackingEvents = selectedCreative.linear?.trackingEvents?.filter { it.event == type.toStringValue() }

          val extensionTrackingEvents: MutableList<Tracking> = mutableListOf()

          // Inline events come first, then wrapper events, all filtered to the requested event
          // string.
          inlineTrackingEvents?.let { extensionTrackingEvents.addAll(it) }
          extensionTrackingEvents.addAll(wrapperTrackingEvents)

          extensionTrackingEvents
        } ?: listOf()
      }

      // Returns events from the chosen companion, or an empty list when there is none or it has no
      // tracking events.
      Tracking.MetricType.COMPANION -> {
        selectedCompanionVast?.let { companionVast ->
          companionVast.trackingEvents?.filter { it.event == type.toStringValue() }
        } ?: listOf()
      }

      else -> listOf()
    }
  }

  companion object {
    /**
     * These bounds come from the connection types' download speeds, so the bitrate buckets line up
     * with the speeds used by AUTO selection.
     */
    private val RANGE_LOW_QUALITY = 0 until InternetConnectionType.CEL_2_75G.averageDownloadSpeed
    private val RANGE_MID_QUALITY =
      InternetConnectionType.CEL_2_75G.averageDownloadSpeed until InternetConnectionType.CEL_3_5G.averageDownloadSpeed
  }
}
