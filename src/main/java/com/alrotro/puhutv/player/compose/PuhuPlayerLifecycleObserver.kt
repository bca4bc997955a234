/*
 * Ties the video player to its screen's lifecycle: each event is first stored in lastEvent,
 * ON_RESUME plays, and ON_PAUSE or ON_STOP pause the player and the view model's playback work.
 * The player is read through its State at every event, so whichever instance it currently holds is
 * the one driven.
 */
package com.alrotro.puhutv.player.compose

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import media.VideoPlayer

internal class PuhuPlayerLifecycleObserver(
    private val viewModel: PuhuPlayerViewModel,
    private val context: Context,
    private val lastEvent: MutableState<Event>,
    private val player: State<VideoPlayer>,
) : LifecycleEventObserver{
    override fun onStateChanged(source: LifecycleOwner, event : Event) {
        lastEvent.value = event
        when(event) {
            Lifecycle.Event.ON_RESUME -> {

                player.value.play()

            }
            Lifecycle.Event.ON_PAUSE -> {
                // The player is paused first and started again below only in picture-in-picture,
                // so the video keeps running in the small window while the playback work stays
                // paused.
                player.value.pause()
                viewModel.pausePlaybackWork()
                if (Build.VERSION.SDK_INT >= 24) {
                    // Keep playing while shown in picture-in-picture mode
                    if ((context as Activity).isInPictureInPictureMode) {
                        player.value.play()
                    }
                }
            }
            Lifecycle.Event.ON_STOP -> {
                player.value.pause()
                viewModel.pausePlaybackWork()
            }
            else -> Unit
        }
    }
}
