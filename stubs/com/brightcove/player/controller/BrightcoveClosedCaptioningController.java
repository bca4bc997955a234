// Stand-in for the Brightcove Player SDK's BrightcoveClosedCaptioningController (Brightcove's SDK
// is not served by any public registry): the dialog that turns captions off or picks their language.
package com.brightcove.player.controller;

import android.app.AlertDialog;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BaseVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrightcoveClosedCaptioningController {

    private final BaseVideoView videoView;
    private final List<String> languages = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public BrightcoveClosedCaptioningController(BaseVideoView videoView) {
        this.videoView = videoView;
        videoView.getEventEmitter().on(EventType.CAPTIONS_LANGUAGES, event -> {
            languages.clear();
            Object found = event.properties.get(Event.LANGUAGES);
            if (found instanceof List) {
                languages.addAll((List<String>) found);
            }
        });
    }

    /** Lists "Off" and the caption languages of the source; the choice takes effect at once. */
    public void showCaptionsDialog() {
        final List<String> choices = new ArrayList<>(languages);
        String[] labels = new String[choices.size() + 1];
        labels[0] = "Off";
        int checked = 0;
        for (int i = 0; i < choices.size(); i++) {
            labels[i + 1] = new Locale(choices.get(i)).getDisplayLanguage();
            if (videoView.isClosedCaptioningEnabled() && choices.get(i).equals(videoView.getSubtitleLocale())) {
                checked = i + 1;
            }
        }
        new AlertDialog.Builder(videoView.getContext())
                .setTitle("Captions")
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    if (which == 0) {
                        videoView.setClosedCaptioningEnabled(false);
                    } else {
                        videoView.setSubtitleLocale(choices.get(which - 1));
                        videoView.setClosedCaptioningEnabled(true);
                    }
                    dialog.dismiss();
                })
                .show();
    }
}
