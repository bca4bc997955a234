package com.ad.core.module

/**
 * This class manages the Modules using a Map
 *
 */
object ModuleLifecycleManager {
    val modulesMap: Map<String, ModuleLifecycle<ModuleLifecycleConfig>> get() = modules
    private val modules : MutableMap<String, ModuleLifecycle<ModuleLifecycleConfig>> = mutableMapOf()

    /**
     * Add a module to the list. This won't check for special behaviors of the mdules. For example if 2 dependant Modules are added out of order.
     *
     */
    fun addModule(module: ModuleLifecycle<*>): Boolean {
        return synchronized(modules) {
            if (modules[module.moduleId] == null) {
                modules[module.moduleId] = module as ModuleLifecycle<ModuleLifecycleConfig>
                true
            } else {
                false
            }
        }
    }

    /**
     * Removes a module from the list. This won't check for special behaviors of the mdules. For example if 2 dependant Modules are added out of order.
     *
     */
    fun removeModule(module: ModuleLifecycle<*>): Boolean {
        return synchronized(modules) {
            val moduleCheck = modules.remove(module.moduleId)
            moduleCheck != null
        }
    }

    /**
     * Will call initialize on all the modules which enabled field is set to true
     *
     */
    fun initializeEnabledModules(getModuleLifecycleConfig: (ModuleLifecycle<*>) -> ModuleLifecycleConfig?) {
        for (module in modules.values) {
            val config = getModuleLifecycleConfig(module)
            config?.let {
                if (config.enabled) module.initialize(config, null)
            }
        }
    }

    fun uninitialize(){
        for (module in modules.values) {
            module.uninitialize()
        }
        modules.clear()
    }
}
