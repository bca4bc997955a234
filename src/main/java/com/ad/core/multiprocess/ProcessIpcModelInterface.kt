package com.ad.core.multiprocess

import kotlinx.coroutines.flow.StateFlow

internal interface ProcessIpcModelInterface {
     /**
     * The class interface that has to be used by the class that wants
     * to register to manage the [ProcessIpcModelInterface] status.
     */
    interface Listener {
        /**
         * Event where the caller can update the new status of the process
         * according to the state of the lifecycle owner.
         */
        fun onUpdateProcessState(newForegroundState: Boolean)
    }

    /**
     * The result of the process IPC operation as a Boolean value telling whether the process is in foreground or background.
     */
    val state: StateFlow<Boolean>

    /**
     * Whether the process is currently in the foreground
     */
    val isInForeground: Boolean

    /**
     * Initialize the @ProcessIpcModelInterface instance
     */
    fun initialize()

    /**
     * Cleanup the @ProcessIpcModelInterface instance
     */
    fun cleanup()

    /**
     * Add the listener
     */
    fun addListener(listener: Listener)

    /**
     * remove the listener
     */
    fun removeListener(listener: Listener)
}
