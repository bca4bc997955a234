/*
 * Records each lifecycle event in lastEvent and, on resume, reloads the detail content when the
 * app state marks it as needing a reload.
 */
package com.alrotro.puhutv.screens.detail

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ContentDetailScreenLifecycleObserver(
    private val viewModel: ContentDetailViewModel,
    private val lastEvent: MutableState<Event>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event : Event) {
        lastEvent.value = event
        when(event) {
            Lifecycle.Event.ON_RESUME -> {

                // shouldReload is overwritten on every resume, so a false flag also clears an
                // earlier true. The old content is cleared before the load is launched in the view
                // model's scope.
                viewModel.shouldReload.value = viewModel.appState.needsReload
                if(viewModel.shouldReload.value) {
                    viewModel.clearContent()
                    viewModel.viewModelScope.launch { viewModel.loadContent() }
                }
            }
            else -> Unit
        }
    }
}
