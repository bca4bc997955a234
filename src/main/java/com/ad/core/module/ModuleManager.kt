/*
 * Keeps a registry of module connectors and feeds them events from ad managers. Each connector is
 * wrapped in a ModuleContainer, which turns manager events into module events. When a break
 * manager or ad manager is created, each registered container gets that manager and is added to
 * its moduleListeners as a weak reference. A connector added later is therefore not attached to
 * managers that already exist. The shared list is locked on itself, and loops run over a copy
 * taken under that lock, so callbacks run outside the lock.
 */
package com.ad.core.module

import adbreak.BaseAdBreakManager
import admanager.AdManager
import com.ad.core.adBaseManager.AdBaseManager
import com.ad.core.adBaseManager.AdEvent
import event.AdModuleEvent
import podcast.AdBreakManager
import java.lang.ref.WeakReference

/**
 * The ModuleManager exists to provide a connection for Modules so they can respond to
 * [AdBaseManager] events.
 */
object ModuleManager {
    /**
     * ModuleContainer is a plain class, so two containers compare by identity, not by their
     * connector.
     */
    class ModuleContainer(val connector: ModuleConnector) : AdManagerModuleListener {

        /**
         * Module events are passed on unchanged; the manager argument is ignored.
         */
        override fun onModuleEventReceived(adBaseManagerForModules: AdBaseManagerForModules, event: ModuleEvent) {
            connector.onEventReceived(event)
        }

        override fun onEventReceived(adBaseManager: AdBaseManager, event: AdEvent) {
            // Events from managers that are not AdBaseManagerForModules are dropped silently.
            if (adBaseManager !is AdBaseManagerForModules) return
            // An event with a non-null ad of another type is dropped. An event with a null ad is
            // still forwarded, with a null ad.
            if (event.ad != null && event.ad !is AdDataForModules) return
            connector.onEventReceived(
                AdModuleEvent(
                    event.type,
                    adBaseManager,
                    event.ad as? AdDataForModules,
                    event.extraAdData
                )
            )
        }

        /**
         * Same filtering as above, but the error is passed along and extraAdData is not.
         */
        override fun onEventErrorReceived(adBaseManager: AdBaseManager, event: AdEvent, error: Error) {
            if (adBaseManager !is AdBaseManagerForModules) return
            if (event.ad != null && event.ad !is AdDataForModules) return
            connector.onEventReceived(
                AdModuleEvent(
                    event.type,
                    adBaseManager,
                    event.ad as? AdDataForModules,
                    error = error
                )
            )
        }
    }

    private val moduleContainers: ArrayList<ModuleContainer> = arrayListOf()

    /**
     * Hands the manager to every module and registers each container as its listener
     */
    internal fun adBaseManagerCreatedWith(adBreakManager: BaseAdBreakManager) {
        // The connector receives the manager before its container is added as a listener. Managers
        // hold containers only weakly, so this list is what keeps them reachable.
        synchronized(moduleContainers) { moduleContainers.toList() }.forEach {
            it.connector.onReceivedAdBaseManagerForModules(adBreakManager)
            adBreakManager.moduleListeners.add(WeakReference(it))
        }
    }

    /**
     * Same attach steps as above, for the podcast break manager.
     */
    internal fun adBaseManagerCreatedWith(adPodcastBreakManager: AdBreakManager) {
        synchronized(moduleContainers) { moduleContainers.toList() }.forEach {
            it.connector.onReceivedAdBaseManagerForModules(adPodcastBreakManager)
            adPodcastBreakManager.moduleListeners.add(WeakReference(it))
        }
    }
    /**
     * Same attach steps as above, for an AdManager.
     */
    internal fun adManagerCreatedWith(adManager: AdManager) {
        synchronized(moduleContainers) { moduleContainers.toList() }.forEach {
            it.connector.onReceivedAdBaseManagerForModules(adManager)
            adManager.moduleListeners.add(WeakReference(it))
        }
    }

    /**
     * Add a connector to the list
     */
    fun add(module: ModuleConnector) {
        synchronized(moduleContainers) {
            // Duplicates are found by the connector's equals, so adding the same connector twice
            // keeps one container.
            val existingContainer = moduleContainers.firstOrNull { it.connector == module }

            if (existingContainer == null) {
                moduleContainers.add(ModuleContainer(module))
            }
        }
    }

    /**
     * Removes a connector from the list
     */
    fun remove(module: ModuleConnector) {
        synchronized(moduleContainers) {
            // Removes every container whose connector equals the argument. An unknown connector
            // leaves the list unchanged. Managers already created keep their weak references to
            // removed containers.
            val mutableNewList = moduleContainers.toMutableList()
            mutableNewList.removeIf { it.connector == module }
            moduleContainers.clear()
            moduleContainers.addAll(mutableNewList)
        }
    }

    /**
     * Used to send a ModuleEvent to the Modules
     */
    internal fun sendModuleEvent(moduleEvent: ModuleEvent) {
        // The copy lets a connector add or remove connectors while handling the event without
        // disturbing this loop.
        synchronized(moduleContainers) { moduleContainers.toList() }.forEach { it.connector.onEventReceived(moduleEvent) }
    }

    /**
     * Returns the backing list itself, not a copy, and takes no lock.
     */
    internal val moduleContainerList: ArrayList<ModuleContainer>
        get() = moduleContainers

    /**
     * Will remove all connectors
     */
    fun removeAll() {
        synchronized(moduleContainers) {
            // Managers created earlier keep their weak references to the cleared containers.
            moduleContainers.clear()
        }
    }

}
