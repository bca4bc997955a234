package com.ad.core.module

import kotlin.reflect.KClass

/**
 * The lifecycle of a Module, managed by [ModuleLifecycleManager]
 *
 */

interface ModuleLifecycle<out T : ModuleLifecycleConfig> {

    /**
     * Used as the key when checking if a Module was already added
     *
     */
    val moduleId : String

    val configClass: KClass<out T>

    /**
     * Initializes the Module with the given configuration
     *
     */
    fun initialize(config: @UnsafeVariance T?, callback: (() -> Unit)?)

    /**
     * Releases what the Module holds
     *
     */
    fun uninitialize()

    /**
     * The default configuration of this ModuleLifecycle
     *
     */
    fun defaultConfiguration(): @UnsafeVariance T

    /**
     * Returns a ModuleLifecycleConfig for this Module built from the provided data
     *
     */
    fun validatedConfiguration(config: Any?): @UnsafeVariance T?
}
