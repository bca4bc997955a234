package com.ad.core.multiprocess.internal

import androidx.compose.ui.platform.x1_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.ad.core.multiprocess.ProcessIpcModelInterface
import ir.i0_2
import ir.j0_2
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

internal class ProcessIpcModel: ProcessIpcModelInterface {
    private var initialized: Boolean = false

    override var isInForeground = false
        private set

    private val mutableState: j0_2<Boolean> = x1_2.t(isInForeground)
    override val state: i0_2<Boolean> = mutableState

    private var listeners: CopyOnWriteArrayList<WeakReference<ProcessIpcModelInterface.Listener>> = CopyOnWriteArrayList()

    private val appLifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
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
        if (initialized) return
        initialized = true
        ProcessLifecycleOwner.j.run {
            g.a(appLifecycleObserver)
        }
    }

    override fun cleanup() {
        if (!initialized) return
        initialized = false
        ProcessLifecycleOwner.j.run {
            g.c(appLifecycleObserver)
        }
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
            if (listenerRef.get() == listener) {
                return
            }
        }
        listeners.add(WeakReference(listener))
    }

    override fun removeListener(listener: ProcessIpcModelInterface.Listener) {
        removeClearedListeners()
        for (listenerRef in listeners) {
            if (listenerRef.get() == listener) {
                listeners.remove(listenerRef)
            }
        }
    }
}
