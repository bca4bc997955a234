package com.alrotro.puhutv.util

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Forwards lifecycle events to the latest handler held in the given state.
internal class OnLifecycleEventObserver(
    val handlerState: State<(LifecycleOwner, Lifecycle.Event) -> Unit>
) : LifecycleEventObserver {

    override fun onStateChanged(
        owner: LifecycleOwner,
        event: Lifecycle.Event
    ) = handlerState.value(owner, event)
}
