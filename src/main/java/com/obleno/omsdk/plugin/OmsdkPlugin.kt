/*
 * Plugs OMSDK measurement into the ad module system as a singleton `ModuleLifecycle`. `initialize`
 * creates an `OmsdkModel` and listens to it. Only when the model reports initialization finished
 * is `moduleConnector` added to `ModuleManager`, so ad events reach this code only after that
 * point. The connector turns playback, position and error events into calls on the shared
 * `omsdkModel`, and every call goes through a null-safe access. `uninitialize` removes the
 * connector and tears the model down, after which events no longer reach the model.
 */
package com.obleno.omsdk.plugin

import com.ad.core.AdSDK
import com.ad.core.adBaseManager.AdEvent
import com.ad.core.adBaseManager.AdEvent.Type
import com.ad.core.module.AdBaseManagerForModules
import com.ad.core.module.ModuleConnector
import com.ad.core.module.ModuleEvent
import com.ad.core.module.ModuleLifecycle
import com.ad.core.module.ModuleManager
import com.obleno.common.AdPlayer
import com.obleno.common.log.DefaultLogger
import com.obleno.omsdk.plugin.config.ConfigOmsdkPlugin
import com.obleno.omsdk.plugin.internal.OmsdkModelInterface

import omsdk.OmsdkModel

import kotlin.reflect.KClass

@Suppress("unused", "MemberVisibilityCanBePrivate")
object OmsdkPlugin: ModuleLifecycle<ConfigOmsdkPlugin>, OmsdkModelInterface.Listener {

    /**
     * Shared between the lifecycle methods and `moduleConnector`; it is null before `initialize`
     * and after `uninitialize`.
     */
    internal var omsdkModel : OmsdkModel? = null

    /**
     * Guards against repeated `initialize` and `uninitialize` calls.
     */
    private var initialized: Boolean = false

    init {
        DefaultLogger.d("OmsdkPlugin", "OMSDK Plugin init entered")
    }

    override val moduleId: String = "omsdk"

    override val configClass: KClass<ConfigOmsdkPlugin> = ConfigOmsdkPlugin::class

    override fun initialize(config: ConfigOmsdkPlugin, callback: (() -> Unit)?) {
        // A second `initialize` does not create another model; it only invokes the callback.
        if (initialized) {
            callback?.invoke()
            return
        }
        // Set before the model is built, so a re-entrant call during model setup returns early.
        initialized = true

        // Initialize and start OmsdkModel
        omsdkModel =  OmsdkModel(AdSDK.applicationContext).apply {
            initialize()
            addListener(listener = this@OmsdkPlugin)
        }

        // The model may already be initialized; notify its listeners right away
        omsdkModel?.let { model ->
            if (model.isInitialized) {
                // The model may have finished initializing before this listener was added, in
                // which case the normal notification would be missed. So every listener still
                // referenced is notified directly, which for this plugin registers the connector.
                for (reference in model.listenerList) {
                    reference.get()?.onInitializationFinish()
                }
            }
        }

        callback?.invoke()
    }

    override fun defaultConfiguration(): ConfigOmsdkPlugin {
        return ConfigOmsdkPlugin()
    }

    override fun onInitializationFinish() {
        // Event delivery to `moduleConnector` starts here, not in `initialize`.
        ModuleManager.add(moduleConnector)
    }

    override fun uninitialize() {
        if (!initialized) return
        initialized = false

        // Clean up ModuleConnector
        ModuleManager.remove(moduleConnector)

        // Clean up Omsdk
        omsdkModel?.run {
            // The listener is detached before cleanup so that cleanup cannot trigger callbacks
            // into this plugin.
            removeListener(this@OmsdkPlugin)
            cleanup()
        }
        // Dropping the model makes every later connector call a no-op through the null-safe
        // access.
        omsdkModel = null
    }

    /**
     * Any config that is not a `ConfigOmsdkPlugin` is replaced by a fresh default configuration
     * rather than rejected.
     */
    override fun validatedConfiguration(config: Any): ConfigOmsdkPlugin {
        return when (config) {
            is ConfigOmsdkPlugin -> config
            else -> ConfigOmsdkPlugin()
        }
    }

    internal val moduleConnector = object : ModuleConnector {
        // Set on FirstAdWillInitialize and read at DidStartPlaying for the start volume. Cleared
        // on AllAdsCompleted, so the next ad sequence must send FirstAdWillInitialize again to
        // supply it.
        var adPlayer: AdPlayer? = null
        override fun onEventReceived(event: ModuleEvent) {
            when (event.type) {
                Type.State.FirstAdWillInitialize -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.State.FirstAdWillInitialize --> Saving adPlayer instance"
                    )
                    adPlayer = event.adBaseManagerForModules.adPlayer
                    DefaultLogger.d("OmsdkPlugin", "AdBaseManager created")
                }
                Type.Other.Prepare -> {
                    DefaultLogger.d("OmsdkPlugin", "Event.Other.Prepare")
                }
                Type.Other.AdAdded -> {
                    DefaultLogger.d("OmsdkPlugin", "Event.Other.AdAdded")
                }
                Type.Other.AdRemoved -> {
                    DefaultLogger.d("OmsdkPlugin", "Event.Other.AdRemoved")
                }
                Type.Other.VolumeChanged -> {
                    val volume =
                        event.extraAdData?.getValue(AdEvent.ExtraAdDataKeys.EVENT_VOLUME_KEY.rawValue)
                    DefaultLogger.d("OmsdkPlugin", "Event.Other.VolumeChanged : $volume")
                    // A volume that is missing or not a Float falls back to 1.0f.
                    omsdkModel?.onPlayerVolumeChange(volume as? Float ?: 1.0f)
                }
                Type.State.PlaybackError -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.State.PlaybackError - ${event.error?.message}"
                    )
                    // A playback error reports the message and also ends tracking, while
                    // `Type.Other.Error` below only reports it.
                    omsdkModel?.onError(event.error?.message ?: "(null message)")
                    omsdkModel?.finishOmsdkTracking()
                }
                Type.Other.Error -> {
                    DefaultLogger.d("OmsdkPlugin", "Event.Other.Error - ${event.error?.message}")
                    omsdkModel?.onError(event.error?.message ?: "(null message)")
                }
                Type.State.NotUsed -> {
                    DefaultLogger.d("OmsdkPlugin", "Event.State.NotUsed")
                }
                Type.State.Initialized -> {
                    DefaultLogger.d("OmsdkPlugin", "Event.State.Initialized - Ad Initialized")
                }
                Type.State.ReadyForPlay -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.State.ReadyForPlay - Ad ${event.ad?.id} - did finish loading"
                    )
                }
                Type.State.DidStartPlaying -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.State.DidStartPlaying - Ad ${event.ad?.id} - did start playing"
                    )
                    val ad = event.ad
                    // Tracking starts only when the event carries an ad and a model exists;
                    // otherwise the start is silently skipped.
                    if (ad != null) {
                        omsdkModel?.let { model ->
                            val allVastVerifications =
                                ad.allVastVerifications
                            val adType = ad.apparentAdType()
                            val adId = ad.id
                            val skipOffset = ad.skipOffset
                            // An ad without a duration is tracked with 86400.0 instead.
                            val duration = ad.duration?.toDouble() ?: 86400.0
                            // Without a saved player, for example when FirstAdWillInitialize was
                            // not received, the start volume defaults to 1.0f.
                            val volume = adPlayer?.volume ?: 1.0f
                            val renditionView = event.adBaseManagerForModules.videoViewId

                            model.setupAndStartOmsdkTracking(
                                allVastVerifications,
                                adType,
                                adId,
                                skipOffset,
                                duration,
                                volume,
                                renditionView
                            )
                        }
                    }
                }
                Type.State.DidResumePlaying -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.State.DidResumePlaying: Ad ${event.ad?.id} - did resume playing"
                    )
                    omsdkModel?.onResume()
                }
                Type.State.DidPausePlaying -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.State.DidPausePlaying - Ad ${event.ad?.id} - did pause playing"
                    )
                    omsdkModel?.onPause()
                }
                Type.State.DidFinishPlaying -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.State.DidFinishPlaying - Ad ${event.ad?.id} - did finish playing"
                    )
                    // Finishing playback ends tracking, whereas AllAdsCompleted only forgets the
                    // player.
                    omsdkModel?.finishOmsdkTracking()
                }
                Type.State.AllAdsCompleted -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.State.AllAdsCompleted - Ad - all ads did finish playing" +
                                " (trigger Omsdk ad session end)"
                    )
                    adPlayer = null
                }
                Type.State.DidSkip -> {
                    DefaultLogger.d("OmsdkPlugin", "Event.State.DidSkip - Ad DidSkip")
                    omsdkModel?.onSkip()
                }
                Type.State.AdUpdated -> {
                    DefaultLogger.d("OmsdkPlugin", "Event.State.AdUpdated: - AdUpdated")
                }
                Type.Position.FirstQuartile -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.Position.FirstQuartile: Ad ${event.ad?.id} - first quartile"
                    )
                    // The quartile, midpoint and complete events each map one-to-one onto the
                    // matching model callback.
                    omsdkModel?.onFirstQuartile()
                }
                Type.Position.Midpoint -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.Position.Midpoint: Ad ${event.ad?.id} - midpoint"
                    )
                    omsdkModel?.onMidpoint()
                }
                Type.Position.ThirdQuartile -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.Position.ThirdQuartile: Ad ${event.ad?.id} - third quartile"
                    )
                    omsdkModel?.onThirdQuartile()
                }
                Type.Position.Complete -> {
                    DefaultLogger.d(
                        "OmsdkPlugin",
                        "Event.Position.Complete: Ad ${event.ad?.id} - complete"
                    )
                    omsdkModel?.onComplete()
                }
                Type.State.Unknown -> {
                    DefaultLogger.d("OmsdkPlugin", "Event.State.Unknown")
                }

                else -> {
                }
            }
        }

        // Each time the module system hands over a manager, the model's factories are set up
        // again, if a model exists.
        override fun onReceivedAdBaseManagerForModules(adBaseManagerForModules: AdBaseManagerForModules) {
            DefaultLogger.d("OmsdkPlugin", "AdBaseManager created - Setting up OMSDK Factories")

            omsdkModel?.setupOmsdkFactories()
        }
    }
}
