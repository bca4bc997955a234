/*
 * Resolves a VAST ad request into a tree: fetch requests the ad URI, parses each reply into child
 * nodes and follows wrapper ads recursively until inline ads, errors or the depth limit end each
 * branch. requestAds and requestAdsList both enter through requestAdsInternal, which checks the
 * host against an allow list and uses a Phaser to learn when every outstanding request has
 * answered. processFinalAdTree then turns inline leaves into ad data, groups VAST error URLs by ad
 * position and fires wrapper error URLs for failed branches before calling back on the main
 * dispatcher. reportError and two logging paths send analytics events along the way.
 */
package com.ad.core.adFetcher

import analytics.defaultAnalyticsParams

import com.ad.core.AdSDK
import com.ad.core.AdvertisementSettings
import com.ad.core.adBaseManager.internal.AdDataImpl
import com.ad.core.adFetcher.AdRequestConnection.VastNode.Payload.AdPayload
import com.ad.core.adFetcher.AdRequestConnection.VastNode.Payload.ErrorPayload
import com.ad.core.adFetcher.model.Ad
import com.ad.core.adFetcher.model.VastContainer
import com.ad.core.adFetcher.model.Wrapper
import com.ad.core.adManager.AdManager
import com.ad.core.macro.MacroContext
import com.ad.core.macro.internal.replaceMacros
import com.ad.core.module.AdDataForModules
import com.ad.core.utils.phone.ResultIO
import com.obleno.common.SDKError
import com.obleno.common.SDKError.SDKErrorCode
import com.obleno.common.Utils
import com.obleno.common.analytics.AnalyticsCollector
import com.obleno.common.analytics.AnalyticsEvent
import com.obleno.common.macro.VASTErrorCode

import fetching.AdFetcher
import fetching.AdFetcherManager

import java.net.URL
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.Phaser

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import manager.AdManagerImpl

import playback.PlayerVolume

/**
 * Each instance holds one ad request and one fetcher; responseTime is overwritten by every fetch
 * callback of the instance, so analytics events report the duration of whichever request answered
 * last.
 */
internal class AdRequestConnection(val adRequest: AdRequest) {
    companion object {
        /**
         * Response header name whose first value becomes AdSDK.xpaid in updateXPaidValue, but only
         * when the same response yields at least one inline ad.
         */
        internal const val XPAID_HEADER_KEY = "aw_0_awz.xpaid"

        // Adds the wrapper's blocked ad categories to a copy of the macro context
        fun blockedCategoriesContext(
            macroContext: MacroContext,
            wrapper: Wrapper?
        ): MacroContext {
            // The copy is changed and returned only when the wrapper has a blockedAdCategories
            // list; a null copy, a null wrapper or a null list all fall through to the elvis and
            // return the original context, so the argument itself is never modified.
            return (Utils.deepCopy(macroContext))?.run {
                wrapper?.blockedAdCategories?.let { rawWrapperBlockedAdCategories ->

                    val listOfWrapperBlockedAdCategories: ArrayList<ArrayList<String>> = ArrayList()

                    // Each entry's value is a comma-separated string and entries with a null value
                    // are skipped. Example: the value " x, ,y" splits into " x", " ", "y", trims
                    // to "x", "", "y" and keeps ["x", "y"].
                    rawWrapperBlockedAdCategories.forEach {
                        it.value?.let {
                            it.split(",").map {
                                it.trim()
                            }.filter {
                                // filter removes empties
                                it.isNotEmpty()
                            }.let {
                                listOfWrapperBlockedAdCategories.add(ArrayList(it))
                            }
                        }
                    }

                    val allWrapperBlockedCategories = listOfWrapperBlockedAdCategories.flatten()

                    // Context categories come first, then wrapper categories; toSet keeps
                    // first-occurrence order while dropping duplicates, so context ["y"] plus
                    // wrapper ["x", "y"] gives ["y", "x"].
                    val newMacroBlockedCategories = ArrayList<String>().apply {
                        blockedAdCategories?.let { rawMacroBlockedCategories ->
                            addAll(rawMacroBlockedCategories)
                        }
                        addAll(allWrapperBlockedCategories)
                    }.toSet().toList()

                    this.blockedAdCategories = newMacroBlockedCategories
                    this
                }
            } ?: macroContext
        }
    }

    /**
     * Carries out every network call of this class: the VAST fetches, the wrapper error URL pings
     * and cancelAll. It is an internal var, so another AdFetcher can be assigned before a request
     * starts.
     */
    internal var adFetcherManager: AdFetcher = AdFetcherManager()
    /**
     * Milliseconds between starting a fetch and its callback; null until the first callback runs.
     */
    private var responseTime: Long? = null

    /**
     * One node per request or parsed ad: the root stands for the initial request and gets an
     * ErrorPayload only when its reply lists errors, each child wraps one Ad from its parent's
     * reply, response keeps the raw triple of VAST text, an Int and the header map, and error is
     * set when this node's checks or fetch failed.
     */
    internal class VastNode (
        var parent: VastNode? = null,
        var children: ArrayList<VastNode>? = null,
        var response: Triple<String?, Int, Map<String, List<String>>>? = null,
        var payload: Payload? = null,
        var error: SDKError? = null
    ) {
        /**
         * A null children list marks a leaf. A node whose reply held an empty ad list has an
         * empty, non-null list and contributes no leaf at all. Leaves come out depth first, left
         * to right.
         */
        fun leaves(): ArrayList<VastNode> {
            return ArrayList<VastNode>().apply {
                children?.let {children ->
                    children.forEach { child ->
                        addAll (child.leaves())
                    }
                } ?: run {
                    add(this@VastNode)
                }
            }
        }

        /**
         * Pre-order listing: each node comes before all of its descendants, so processFinalAdTree
         * sees a wrapper's error URLs before the inline ads beneath it.
         */
        fun flatten(): ArrayList<VastNode> {
            return ArrayList<VastNode>().apply {
                add(this@VastNode)
                children?.let {children ->
                    children.forEach { child ->
                        addAll (child.flatten())
                    }
                }
            }
        }

        /**
         * An AdPayload belongs to child nodes and an ErrorPayload to the root. The errors field of
         * an AdPayload is filled later when the wrapper's own reply lists errors.
         */
        abstract class Payload (
            var ad: Ad? = null,
            var errors: List<String>? = null
        ) {
            class AdPayload (ad: Ad): Payload(ad = ad)
            /**
             * JvmSuppressWildcards makes the Java signature take List<String> rather than List<?
             * extends String>.
             */
            class ErrorPayload (errors: List<@JvmSuppressWildcards String>): Payload(errors = errors)
        }
    }

    /**
     * Seconds passed to every fetch of a request tree. The setter raises anything below 3.0 to
     * 3.0, so assigning 1.5 stores 3.0, while 5.0 is kept.
     */
    var timeout: Double = 3.0  // seconds
        set(value) {
            field = max(value, 3.0)
        }

    /**
     * Sends the ad-manager-created INFO event with the manager's default analytics parameters, the
     * latest responseTime when one is set, and the request's custom lifecycle data.
     */
    private fun logAdManagerCreated(adManager: AdManagerImpl) {
        val eventName = "ad-manager-created"

        val eventParams: MutableMap<String, Any?> = mutableMapOf()

        // Parameters
        val adData = defaultAnalyticsParams(adManager, null, null)
        adData.let { eventParams.putAll(it) }

        // ResponseTime
        responseTime?.let {
            eventParams["responseTime"] = it
        }

        val eventLevel = AnalyticsCollector.Level.INFO

        // Custom lifecycle params are copied into a plain map, or stay null when absent.
        val customData = adRequest.analyticsLifecycle.customData
        val eventCustomData = customData?.params?.toMap()

        // Create the event
        val event = AnalyticsEvent(eventName, "ADRET", eventLevel, eventParams, eventCustomData)

        // Log the event
        AdSDK.analytics?.log(event)
    }

    /**
     * Reads the finished tree in three passes: pre-order for ad data and grouped error URLs, then
     * the leaves for failed branches, then delivery on the main dispatcher. The callback receives
     * the ads, the error URLs keyed by ad index, an error only when no ad was usable, and the
     * root's raw response.
     */
    private fun processFinalAdTree(root: VastNode, completionHandler: (
        List<AdDataForModules>?,
        Map<Int, List<String>>?,
        Error?,
        Triple<String?, Int, Map<String, List<String>>>?
    ) -> Unit) {
        val list = root.flatten()

        // ad-related VAST errors
        val adErrors: MutableMap<Int, ArrayList<String>> = mutableMapOf()

        // i is the index of the last ad created, so error URLs found before the first ad go under
        // key 0.
        var i = -1

        val consumableAdDataList: ArrayList<AdDataImpl> = ArrayList()

        // Error URLs are keyed by i + 1, the index the next inline ad will get. Example: root
        // errors [e] are seen with i = -1 and go to key 0; an inline child A becomes ad 0; a later
        // wrapper W with errors [w] goes to key 1, and W's inline child B becomes ad 1.
        list.forEach {
            it.payload?.errors?.let { errors ->
                if (errors.isNotEmpty()) {
                    val adErrorsIndex = i + 1
                    if (adErrors[adErrorsIndex] == null) {
                        adErrors[adErrorsIndex] = arrayListOf()
                    }
                    // Every grouped URL has the same NO_VAST_RESPONSE_AFTER_WRAPPER code expanded,
                    // whatever the outcome of the node it came from.
                    val macroContext = macroContextFor(VASTErrorCode.NO_VAST_RESPONSE_AFTER_WRAPPER)
                    errors.forEach { error ->
                        val errorWithMacros = error.replaceMacros(macroContext)
                        adErrors[adErrorsIndex]?.add(errorWithMacros)
                    }
                }
            }

            var ad: AdDataImpl? = null
            when {
                // Only leaves holding an inline ad become ad data; wrappers, failed leaves and
                // error-only nodes add nothing to the list.
                it.children == null -> {
                    if (it.payload is AdPayload) {
                        val payload = (it.payload as AdPayload)
                        payload.ad?.let { inlineAd ->
                            inlineAd.inLine?.let { _ ->
                                val stackAds: ArrayList<VastNode> = ArrayList()
                                // Walks up to the root, nearest parent first, so wrapperAds lists
                                // the enclosing wrappers from the closest one outward; the root
                                // has no AdPayload and adds nothing.
                                var p = it.parent
                                while (p != null) {
                                    stackAds.add(p)
                                    p = p.parent
                                }
                                val wrapperAds: ArrayList<Ad> = ArrayList()
                                stackAds.forEach { stackAd ->
                                    when (val pd = stackAd.payload) {
                                        is AdPayload -> pd.ad?.let { adData ->
                                            wrapperAds.add(adData)
                                        }
                                        else -> { /* Do nothing */ }
                                    }
                                }
                                // i grows only when an ad is actually created, which keeps ad
                                // indices and error keys aligned.
                                i++
                                ad = AdDataImpl(adId = inlineAd.id, ad = inlineAd, wrapperAds = wrapperAds)
                            }
                        }
                    }
                }
                else -> { /* Do nothing */ }
            }
            ad?.let { consumableAdDataList.add(it) }
        }

        // Fires the wrapper error URLs along the path of every leaf that failed
        val leaves = root.leaves()
        leaves.forEach {
            it.error?.let {sdkError ->
                val macroContext = macroContextFor(sdkError.sdkErrorCode?.vastErrorCode())
                // The leaf itself is included, so a wrapper whose own fetch failed fires its error
                // URLs as well as those of every wrapper above it. The VAST code expanded into
                // them comes from the leaf's SDK error.
                val sdkErrorNodes = arrayListOf(it).apply {
                    val ads: ArrayList<VastNode> = ArrayList()

                    var p = it.parent
                    while (p != null) {
                        ads.add(p)
                        p = p.parent
                    }

                    addAll(ads)
                }

                sdkErrorNodes.forEach { node ->
                    when (val pd = node.payload) {
                        is AdPayload -> pd.ad?.let { adDataForNode ->
                            adDataForNode.wrapper?.let { wrapperProperty ->
                                wrapperProperty.errors?.let { sdkWrapperErrors ->
                                    sdkWrapperErrors.forEach { sdkWrapperError ->
                                        adFetcherManager.fireWithMacroExpansion(sdkWrapperError, macroContext)
                                    }
                                }
                            }
                        }
                        else -> {
                            // We only expect AdPayload here
                        }
                    }
                }
            }
        }

        // The callback is posted to the main dispatcher whatever thread the last fetch finished
        // on.
        CoroutineScope(Dispatchers.Main).launch {
            // Without any usable ad, the first error found on a leaf is delivered
            val error = if (consumableAdDataList.isEmpty()) leaves.firstNotNullOfOrNull { it.error } else null
            completionHandler.invoke(consumableAdDataList, adErrors, error, root.response)
        }
    }

    /**
     * Leaves AdSDK.xpaid unchanged unless the response has the xpaid header with at least one
     * value and at least one of the new child nodes holds an inline ad, so wrapper-only replies
     * never set it. Any exception is swallowed.
     */
    private fun updateXPaidValue(list: ArrayList<VastNode>?, response: Triple<String?, Int, Map<String, List<String>>>?) {
        try {
            val headerFields = response?.third
            val xpaidArray = if(response != null && headerFields != null) headerFields[XPAID_HEADER_KEY] else null
            if(xpaidArray != null && xpaidArray.size > 0) {
                val clist = list?.let {
                    return@let list.filter { n ->
                        val adInfo = n.payload
                        if (adInfo is AdPayload) {
                            val inLine = adInfo.ad?.inLine
                            inLine != null
                        } else {
                            false
                        }
                    }
                }
                if(clist != null && clist.size > 0) {
                    AdSDK.xpaid = xpaidArray[0]
                    println("Setting new xpaid header: ${AdSDK.xpaid}")
                }
            }
        } catch (e: Exception) {
            // Ignore any error
        }
    }

    /**
     * Checks one node and, when it needs a request, fetches and parses its VAST reply, then
     * recurses into each ad found. Each path either returns before registering with the phaser or
     * registers once and deregisters in the callback's finally block, which is how the phaser
     * learns that the whole tree is done.
     */
    private fun fetch(
        node: VastNode,
        timeoutInSeconds: Double,
        phaser: Phaser,
        inheritedMacroContext: MacroContext
    ) {
        var wrapperUrlString: String? = null

        val p = node.payload
        if (p is AdPayload) {
            p.ad?.let { ad ->
                ad.wrapper?.let { wrapper ->
                    wrapper.vastAdTagUri.let {wrapperUrl ->
                        wrapperUrlString = wrapperUrl
                        // A wrapper directly under a wrapper whose followAdditionalWrappers is
                        // false is refused; a null flag allows it.
                        node.parent?.let {
                            when {
                                it.payload is AdPayload -> {
                                    //check if follow additional wrapper attribute is set to NO
                                    val prevPayload = (it.payload as AdPayload)
                                    val previousAd = prevPayload.ad
                                    val wrapperProperty = previousAd?.wrapper
                                    val followAdditioanlWrapper = wrapperProperty?.followAdditionalWrappers
                                    if (followAdditioanlWrapper != null && followAdditioanlWrapper == false) {
                                        val sdkError = SDKError.buildSdkError(SDKErrorCode.WRAPPER_NOT_ALLOWED)
                                        node.error = sdkError
                                        reportError(sdkError, inheritedMacroContext)
                                        return
                                    }
                                }
                                else -> { /* Do nothing */ }
                            }
                        }

                        // n counts the ancestors between this node and the root. A child of the
                        // root gives n = 0 and its wrapper grandchild gives n = 1; at n = 5 the
                        // node sits at the sixth level and is refused before any request.
                        var p = node.parent
                        var n = 0
                        while (p?.parent != null) {
                            n++
                            p = p.parent
                        }
                        if (n == 5) {
                            val sdkError = SDKError.buildSdkError(SDKErrorCode.WRAPPER_LIMIT)
                            node.error = sdkError
                            reportError(sdkError, inheritedMacroContext)
                            return
                        }
                    }
                }
                // Inline ads need no request, so they return without touching the phaser.
                if (ad.inLine != null) {
                    return
                }
            }
        }

        // Without a wrapper URL the request URI itself is fetched, and a bad URL is then reported
        // as BAD_URL instead of BAD_VAST_WRAPPER_URL.
        var urlString: String
        var sdkErrorCode = SDKErrorCode.BAD_VAST_WRAPPER_URL
        if (wrapperUrlString != null) {
            urlString = wrapperUrlString!!
        } else {
            urlString = adRequest.uri.toString()
            sdkErrorCode = SDKErrorCode.BAD_URL
        }

        try {
            // Constructing a URL only checks its form; a malformed string fails the node before
            // any phaser registration.
            URL(urlString)
        } catch (_: Exception) {
            val sdkError = SDKError.buildSdkError(sdkErrorCode)
            node.error = sdkError
            reportError(sdkError, inheritedMacroContext)
            return
        }

        // Prepare macro context for replacement
        val playerCurrentTime = AdSDK.integratorContext?.contentPlayer?.getCurrentTime()
        // Player-derived values go in first and updateContext then layers the inherited context on
        // top; the result expands the URL and is used for error reports from the callback.
        val macroContext = MacroContext(
            podStartTime = playerCurrentTime,
            streamPosition = playerCurrentTime,
            adCount = 1,
            adType = AdSDK.integratorContext?.adType,
            volume = PlayerVolume.acquirePlayerVolume(AdSDK.integratorContext?.contentPlayer),
            playerCapabilities = AdSDK.integratorContext?.contentPlayer?.playerCapabilities,
        )
        // Add blocked ad categories to the macro context, which are received in the inherited macro context
        macroContext.updateContext(inheritedMacroContext)

        urlString = urlString.replaceMacros(macroContext)

        // Fire-Error code
        phaser.register()
        val startTime = System.currentTimeMillis()

        adFetcherManager.execute(urlString, timeoutInSeconds) { result ->
            responseTime = System.currentTimeMillis() - startTime

            try {
                if (result is ResultIO.Failure) {
                    // ERROR
                    val sdkError = (result.failure as? SDKError)?: SDKError.buildSdkError(SDKErrorCode.UNDEFINED)
                    node.error = sdkError
                    reportError(sdkError, macroContext)
                } else {
                    val data = result.success
                    // VAST: data.first
                    // Headers: data.third
                    val vastString = data?.first
                    if (vastString == null) {
                        // ERROR!!
                        val sdkError = SDKError.buildSdkError(SDKErrorCode.BAD_DATA_FROM_REMOTE)
                        node.error = sdkError
                        reportError(sdkError, macroContext)
                        return@execute
                    }
                    val container = VastContainer.Builder()
                        .vastXMLContentString(vastString)
                        .build()
                    // response is stored before the parse check, so even an unparsable reply
                    // remains available as root.response for requestAdsList.
                    node.response = data

                    if (container == null) {
                        // ERROR!!
                        val sdkError = SDKError.buildSdkError(SDKErrorCode.PARSING_ERROR)
                        node.error = sdkError
                        reportError(sdkError, macroContext)
                        return@execute
                    }

                    // A reply may carry both error URLs and ads, and both are kept.
                    val errors = container.errorList
                    val ads = container.ads

                    // Errors
                    errors?.let { errs ->
                        node.payload?.let { p ->
                            p.errors = errs
                        } ?: run {
                            // Error URLs go onto the node's existing AdPayload for wrappers, or
                            // into a new ErrorPayload for the root, whose payload starts null.
                            node.payload = ErrorPayload(errs)
                        }
                    }

                    // ADs
                    ads?.let {
                        // Each ad becomes a child node. Every child is fetched with the inherited
                        // context plus that child's wrapper blocked categories, so categories
                        // build up along a wrapper chain while siblings do not share them.
                        node.children = ArrayList(it.map { ad ->
                            VastNode(parent = node, payload = AdPayload(ad))
                        })
                        updateXPaidValue(node.children, node.response)
                        node.children?.forEach { child ->
                            val wrapper = ((child.payload as? AdPayload)?.ad)?.wrapper
                            val macroContext2 = blockedCategoriesContext(inheritedMacroContext, wrapper)
                            fetch(child, timeoutInSeconds, phaser, macroContext2)
                        }
                    }

                    // Only a reply with neither list is an error; an empty ad list passes this
                    // check and leaves the node with no children to fetch.
                    if (errors == null && ads == null) {
                        // ERROR
                        val sdkError = SDKError.buildSdkError(SDKErrorCode.NO_ADS_OR_ERRORS_IN_VAST)
                        node.error = sdkError
                        reportError(sdkError, macroContext)
                        return@execute
                    }
                }
            } finally {
                phaser.arriveAndDeregister()
            }
        }

    }

    /**
     * Forwards cancellation to the fetcher; the effect on pending callbacks depends on that
     * fetcher.
     */
    fun cancelAll() = adFetcherManager.cancelAll()

    /**
     * Logs request-ads, waits for the advertising id and limit-ad-tracking flag, then runs the
     * tree request. A null or empty ad list yields a null manager with the error, which may itself
     * be null; any ads yield a new AdManagerImpl and an ad-manager-created event.
     */
    fun requestAds(responseHandler: (AdManager?, Error?) -> Unit) {
        // The fresh UUID becomes the requestId of the macro context that is handed down to every
        // fetch of this request.
        val requestId = UUID.randomUUID().toString()
        // Create a MacroContext object.
        val macroContext = MacroContext(requestId = requestId)

        // Parameters
        val eventParams: MutableMap<String, Any?> = mutableMapOf()
        val baseMacros = defaultAnalyticsParams(null, null, macroContext)
        baseMacros.let { eventParams.putAll(it) }
        eventParams["adsLifecycleId"] = adRequest.analyticsLifecycle.id

        // Define the event name, level, and custom data
        val eventName = "request-ads"
        val eventLevel = AnalyticsCollector.Level.INFO

        val customData = adRequest.analyticsLifecycle.customData
        val eventCustomData = customData?.params?.toMap()

        // Create the event
        val event = AnalyticsEvent(eventName, "ADRET", eventLevel, eventParams, eventCustomData)

        // Log the event
        AdSDK.analytics?.log(event)

        AdvertisementSettings.getAdvertisingSettings { ifa, limitAdTracking ->
            macroContext.ifa = ifa
            macroContext.limitAdTracking = limitAdTracking
            requestAdsInternal(macroContext) { adDataList, vastErrors, error, _ ->
                if (adDataList.isNullOrEmpty()) {
                    responseHandler(null, error)
                } else {
                    val adManager = AdManagerImpl(adDataList, vastErrors)
                    logAdManagerCreated(adManager)
                    responseHandler(adManager, null)
                }
            }
        }
    }

    /**
     * Runs the host check, then builds the tree from an empty root and calls processFinalAdTree
     * once: from the phaser when the last fetch deregisters, or directly when the root never
     * registered.
     */
    private fun requestAdsInternal(macroContext: MacroContext, completionHandler: (List<AdDataForModules>?, Map<Int, List<String>>?, Error?, Triple<String?, Int, Map<String, List<String>>>?) -> Unit) {

        // If allowed hosts are there, we only allow VAST requests to these allowed hosts
        // For all other cases - we respond with an unsupported host error
        adRequest.uri?.host?.let { actualHostInRequestUri ->
            allowedHosts.forEach { allowedHost ->
                if (actualHostInRequestUri == allowedHost || actualHostInRequestUri.endsWith(".$allowedHost")) {
                    // A match is the exact host or any subdomain of it: with localhost allowed,
                    // api.localhost passes but otherlocalhost does not. A request URI without a
                    // host skips this check.
                    return@let
                }
            }
            // Any other host ends the request here without a fetch, passing only the error on.
            println("request uri = $actualHostInRequestUri")
            val error = SDKError.buildSdkError(SDKErrorCode.UNSUPPORTED_HOST)
            reportError(error, macroContext)
            completionHandler.invoke(null, null, error, null)
            return
        }

        val root = VastNode()
        val onTreeCompleted = { processFinalAdTree(root, completionHandler) }
        // Advances once every registered fetch has arrived and deregistered
        val phaser = object : Phaser() {
            // onAdvance runs when the last registered party arrives and deregisters; returning
            // true terminates the phaser, so later registrations have no effect and its phase
            // turns negative.
            override fun onAdvance(phase: Int, registeredParties: Int): Boolean {
                onTreeCompleted()
                return true
            }
        }
        fetch(root, timeout, phaser, macroContext)
        // Covers a root that failed before registering; a tree that already finished synchronously
        // has a terminated, negative phase and is not processed twice.
        if (phaser.registeredParties == 0 && phaser.phase == 0) {
            onTreeCompleted()
        }
    }
    /**
     * Same tree request without analytics or the advertising id lookup; only the first element of
     * the root response, the raw VAST text, is passed back.
     */
    internal fun requestAdsList(macroContext: MacroContext, responseHandler: (List<AdDataForModules>?, Map<Int, List<String>>?, Error?, String?) -> Unit) {
        requestAdsInternal(macroContext) { adDataList, vastErrors, error, response ->
            responseHandler(adDataList, vastErrors, error, response?.first)
        }
    }

    /**
     * Hosts matched in requestAdsInternal, each also covering its subdomains.
     */
    private val allowedHosts = listOf("adplatform.example", "musicstream.example", "radioservice.example", "localhost")

    /**
     * Error-URL contexts carry only the VAST error code; every other macro keeps the MacroContext
     * defaults.
     */
    private fun macroContextFor(errorCode: VASTErrorCode?): MacroContext {
        return  MacroContext(
            vastErrorCode = errorCode
        )
    }

    /**
     * Maps the SDK error code to one of three analytics events: no-ad-manager for ALL_BAD_ADS and
     * NO_ADS, cancel-request-ads at INFO level without error code or response time for CANCELLED,
     * and request-ads-error for every other code, which also adds the VAST error code. The given
     * macro context supplies the default parameters.
     */
    private fun reportError(sdkError: SDKError, macroContext: MacroContext) {

        // Define the event name, level, and custom data
        val eventName: String?
        val eventLevel: AnalyticsCollector.Level
        val eventParams: MutableMap<String, Any?> = mutableMapOf()
        val event: AnalyticsEvent?

        when (sdkError.sdkErrorCode) {
            // no-ad-manager
            SDKErrorCode.ALL_BAD_ADS, SDKErrorCode.NO_ADS -> {
                eventName = "no-ad-manager"
                eventLevel = AnalyticsCollector.Level.ERROR

                // Parameters
                val baseMacros = defaultAnalyticsParams(null, null, macroContext)
                baseMacros.let { eventParams.putAll(it) }
                eventParams["adsLifecycleId"] = adRequest.analyticsLifecycle.id
                eventParams["error"] = "${sdkError.sdkErrorCode.rawValue}"

                // ResponseTime
                responseTime?.let {
                    eventParams["responseTime"] = it
                }

                val customData = adRequest.analyticsLifecycle.customData
                val eventCustomData = customData?.params?.toMap()

                // Create the event
                event = AnalyticsEvent(eventName, "ADRET", eventLevel, eventParams, eventCustomData)
            }
            // cancel-request-ads
            SDKErrorCode.CANCELLED -> {
                eventName = "cancel-request-ads"
                eventLevel = AnalyticsCollector.Level.INFO

                // Parameters
                val baseMacros = defaultAnalyticsParams(null, null, macroContext)
                baseMacros.let { eventParams.putAll(it) }
                eventParams["adsLifecycleId"] = adRequest.analyticsLifecycle.id

                val customData = adRequest.analyticsLifecycle.customData
                val eventCustomData = customData?.params?.toMap()

                // Create the event
                event = AnalyticsEvent(eventName, "ADRET", eventLevel, eventParams, eventCustomData)
            }
            // request-ads-error
            else -> {
                eventName = "request-ads-error"
                eventLevel = AnalyticsCollector.Level.ERROR

                // Parameters
                val baseMacros = defaultAnalyticsParams(null, null, macroContext)
                baseMacros.let { eventParams.putAll(it) }
                eventParams["adsLifecycleId"] = adRequest.analyticsLifecycle.id
                eventParams["error"] = "${sdkError.sdkErrorCode.rawValue}"

                // ResponseTime
                responseTime?.let {
                    eventParams["responseTime"] = it
                }

                // toInt() turns the VAST error code into its number, which is sent as a string.
                eventParams["vastError"] = "${sdkError.sdkErrorCode.vastErrorCode().toInt()}"

                val customData = adRequest.analyticsLifecycle.customData
                val eventCustomData = customData?.params?.toMap()

                // Create the event
                event = AnalyticsEvent(eventName, "ADRET", eventLevel, eventParams, eventCustomData)
            }
        }

        // Log the event
        event?.let {
            // Nothing is logged when AdSDK.analytics is null.
            AdSDK.analytics?.log(it)
        }
    }
}
