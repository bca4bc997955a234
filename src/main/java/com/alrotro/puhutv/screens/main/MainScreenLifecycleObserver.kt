/*
 * Releases the main screen's media links when it stops or is destroyed: it stops the bound
 * service's controller, unregisters the receiver and unbinds the service connection, after
 * recording the event in lastEvent.
 */
package com.alrotro.puhutv.screens.main

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class MainScreenLifecycleObserver(
    private val viewModel: MainViewModel,
    private val lastEvent: MutableState<Event>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event : Event) {
        lastEvent.value = event
        when(event) {
            Event.ON_STOP -> {
                // All three calls share one try, so if one throws, the calls after it are skipped.
                // A null binder, service or controller skips only the stop.
                try {
                viewModel.binder?.service?.controller?.stop()
                viewModel.context.unregisterReceiver(viewModel.receiver)
                viewModel.context.unbindService(viewModel.serviceConnection)
                } catch (e: Exception) {
                    // Failures while releasing are ignored
                }
            }
            // This repeats the ON_STOP release, so a second unregister or unbind can throw here
            // and is caught.
            Event.ON_DESTROY -> {
                try {
                    viewModel.binder?.service?.controller?.stop()
                    viewModel.context.unregisterReceiver(viewModel.receiver)
                    viewModel.context.unbindService(viewModel.serviceConnection)
                } catch (e: Exception) {
                    // Failures while releasing are ignored
                }
            }
            else -> Unit
        }
    }
}
