/*
 * Tracks whether the whole app process is in the foreground by observing the process lifecycle's
 * ON_START and ON_STOP events, and publishes each change both as a StateFlow value and through
 * callbacks to registered listeners. Nothing is observed until initialize() attaches the observer;
 * cleanup() detaches it and drops every listener, after which initialize() can attach it again.
 * Listeners are held only by WeakReference, so stale entries whose listener was collected are
 * pruned whenever a listener is added or removed.
 */
package com.ad.core.multiprocess.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.ad.core.multiprocess.ProcessIpcModelInterface
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class ProcessIpcModel: ProcessIpcModelInterface {
    private var initialized: Boolean = false

    override var isInForeground = false
        private set

    /**
     * Starts as false, so collectors see background until the first ON_START arrives.
     */
    private val mutableState: MutableStateFlow<Boolean> = MutableStateFlow(isInForeground)
    override val state: StateFlow<Boolean> = mutableState

    /**
     * A copy-on-write list lets the loops below call remove while iterating, because each loop
     * walks a snapshot and does not throw ConcurrentModificationException.
     */
    private var listeners: CopyOnWriteArrayList<WeakReference<ProcessIpcModelInterface.Listener>> = CopyOnWriteArrayList()

    private val appLifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            // The field is set before the flow and the listeners are notified, so a listener that
            // reads isInForeground sees the new value.
            isInForeground = true
            mutableState.value = true
            for (listener in listeners) {
                listener.get()?.onUpdateProcessState(isInForeground)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            isInForeground = false
            mutableState.value = false
            for (listener in listeners) {
                listener.get()?.onUpdateProcessState(isInForeground)
            }
        }
    }

    override fun initialize() {
        // Repeated calls do nothing, so the observer is never added twice.
        if (initialized) return
        initialized = true
        ProcessLifecycleOwner.get().run {
            lifecycle.addObserver(appLifecycleObserver)
        }
    }

    override fun cleanup() {
        if (!initialized) return
        initialized = false
        ProcessLifecycleOwner.get().run {
            lifecycle.removeObserver(appLifecycleObserver)
        }
        // A later initialize() starts with no listeners, so callers must register again.
        listeners.clear()
    }

    private fun removeClearedListeners() {
        for (listenerRef in listeners) {
            if (listenerRef.get() == null) {
                listeners.remove(listenerRef)
            }
        }
    }

    override fun addListener(listener: ProcessIpcModelInterface.Listener) {
        removeClearedListeners()
        for (listenerRef in listeners) {
            // Matching uses equals on the referent, so adding the same listener twice keeps one
            // entry.
            if (listenerRef.get() == listener) {
                return
            }
        }
        listeners.add(WeakReference(listener))
    }

    override fun removeListener(listener: ProcessIpcModelInterface.Listener) {
        removeClearedListeners()
        // Every entry whose referent equals the listener is removed.
        for (listenerRef in listeners) {
            if (listenerRef.get() == listener) {
                listeners.remove(listenerRef)
            }
        }
    }
}
