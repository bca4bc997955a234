/*
 * Records each lifecycle event in lastEvent and releases the radio screen in two steps: the
 * receiver is unregistered on stop, and the service is unbound only on destroy.
 */
package com.alrotro.puhutv.screens.radio

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class RadioScreenLifecycleObserver(
    private val viewModel: RadioViewModel,
    private val lastEvent: MutableState<Event>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event : Event) {
        lastEvent.value = event
        when(event) {
            Event.ON_STOP -> {
                try {
                viewModel.context.unregisterReceiver(viewModel.receiver)

                } catch (e: Exception) {
                }
            }
            // Any exception from unbinding is dropped.
            Event.ON_DESTROY -> {
                try {
                viewModel.context.unbindService((viewModel.serviceConnection))

                } catch (e: Exception) {
                }
            }
            else -> Unit
        }
    }
}
