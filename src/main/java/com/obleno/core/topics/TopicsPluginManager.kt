package com.obleno.core.topics

import com.obleno.common.log.AdLogger
import com.obleno.common.log.LogType
import com.obleno.core.helpers.TopicsHelper
import com.obleno.core.models.Topics
import com.obleno.core.topics.models.ConfigTopicsPlugin
import modules.ConfigurableModule
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The topics module fetches the topics the current user is interested in, according to the configuration set.
 * <p>
 * The session lifetime is either infinite ([SESSION_LIFETIME_INTERVAL_INFINITE]) or clamped between
 * [SESSION_LIFETIME_INTERVAL_MIN] and [SESSION_LIFETIME_INTERVAL_MAX].
 */
object TopicsPluginManager: ConfigurableModule<ConfigTopicsPlugin> {

    /**
     * Lowest value for session lifetime, in seconds.
     */
    const val SESSION_LIFETIME_INTERVAL_MIN = 3600L // 1 hour

    /**
     * Highest value for session lifetime, in seconds.
     */
    const val SESSION_LIFETIME_INTERVAL_MAX = 604800L // 7 days

    /**
     * Infinite value for session lifetime, in seconds.
     */
    const val SESSION_LIFETIME_INTERVAL_INFINITE = 0L

    /**
     * The current config of the plugin.
     */
    internal var currentConfiguration = ConfigTopicsPlugin()

    // Helper that fetches and caches the topics
    internal var topicsHelper: TopicsHelper? = null

    // Exposes the current topics if any
    internal fun getCachedTopics(): Topics? {
        return topicsHelper?.getCachedTopics()
    }

    // Fetches the current topics through the helper, if any
    internal suspend fun getCurrentTopics(): Topics? = topicsHelper?.getCurrentTopics()

    override val configClass: KClass<ConfigTopicsPlugin> = ConfigTopicsPlugin::class

    override fun activityOnDestroy() {

    }

    override fun defaultConfiguration(): ConfigTopicsPlugin {

        AdLogger.log(LogType.d, "TopicsAPI", "Topics API, default configuration enabled is ${currentConfiguration.enabled}")
        return currentConfiguration
    }

    override val moduleId = "topics"

    override fun initialize(config: ConfigTopicsPlugin?, callback: (() -> Unit)?) {
        // Save and override the existing module config if any
        config?.let { currentConfiguration = it }
        // Plugin is disabled, return
        if (currentConfiguration.enabled == false) {
            callback?.invoke()
            return
        }

        // Fetch the topics asynchronously and invoke callback when
        // done
        val fetchTopics: suspend () -> Unit = {
            getCurrentTopics()
            callback?.invoke()
        }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        scope.launch(CoroutineExceptionHandler { _, _ -> }) {
            fetchTopics()
        }

    }

    override fun uninitialize() {
        AdLogger.log(LogType.d, "TopicsAPI", "Topics API uninitialise")
        currentConfiguration = ConfigTopicsPlugin()
        topicsHelper = null
    }

    override fun validatedConfiguration(config: Any): ConfigTopicsPlugin {
        val validatedConfig = if (config is ConfigTopicsPlugin) {
            val sessionLifetime = config.sessionLifetime
            when {
                sessionLifetime > 0L -> {
                    val lifetime = sessionLifetime.coerceIn(
                        SESSION_LIFETIME_INTERVAL_MIN,
                        SESSION_LIFETIME_INTERVAL_MAX
                    )
                    config.copy(sessionLifetime = lifetime)
                }
                else -> {
                    config.copy(sessionLifetime = SESSION_LIFETIME_INTERVAL_INFINITE)
                }
            }
        } else currentConfiguration

        AdLogger.log(LogType.d, "TopicsAPI", "Topics API, validate configuration enabled is ${if (config is ConfigTopicsPlugin) validatedConfig.enabled else currentConfiguration.enabled}")
        return validatedConfig

    }
}
