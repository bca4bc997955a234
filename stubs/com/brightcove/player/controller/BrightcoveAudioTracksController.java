// Stand-in for the Brightcove Player SDK's BrightcoveAudioTracksController (Brightcove's SDK is not
// served by any public registry): the dialog that picks one of the source's audio tracks.
package com.brightcove.player.controller;

import android.app.AlertDialog;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BaseVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrightcoveAudioTracksController {

    private final BaseVideoView videoView;
    private final List<String> tracks = new ArrayList<>();
    private int selected;

    @SuppressWarnings("unchecked")
    public BrightcoveAudioTracksController(BaseVideoView videoView) {
        this.videoView = videoView;
        videoView.getEventEmitter().on(EventType.SET_SOURCE, event -> {
            tracks.clear();
            selected = 0;
        });
        videoView.getEventEmitter().on(EventType.AUDIO_TRACKS, event -> {
            tracks.clear();
            Object found = event.properties.get(Event.TRACKS);
            if (found instanceof List) {
                tracks.addAll((List<String>) found);
            }
        });
    }

    /** Shows the tracks when there is a choice; the choice is announced with "selectAudioTrack". */
    public void showAudioTracksDialog() {
        if (tracks.size() < 2) {
            return;
        }
        new AlertDialog.Builder(videoView.getContext())
                .setTitle("Audio")
                .setSingleChoiceItems(tracks.toArray(new String[0]), selected, (dialog, which) -> {
                    selected = which;
                    Map<String, Object> properties = new HashMap<>();
                    properties.put(Event.SELECTED_TRACK, tracks.get(which));
                    videoView.getEventEmitter().emit(EventType.SELECT_AUDIO_TRACK, properties);
                    dialog.dismiss();
                })
                .show();
    }
}
