// Stand-in for the Brightcove Player SDK's BaseVideoView (Brightcove's SDK is not served by any
// public registry): the player view. Its calls become events on its EventEmitter, which the video
// display component plays; it also fires the cue points, keeps the caption sources and shows the
// captions, and goes full screen.
package com.brightcove.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.controller.BrightcoveAudioTracksController;
import com.brightcove.player.controller.BrightcoveClosedCaptioningController;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.CuePoint;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseVideoView extends FrameLayout {

    protected final EventEmitter eventEmitter = new EventEmitter();
    protected VideoDisplayComponent videoDisplay;

    private BrightcoveClosedCaptioningView closedCaptioningView;
    private BrightcoveClosedCaptioningController closedCaptioningController;
    private BrightcoveAudioTracksController audioTracksController;
    private BrightcoveMediaController mediaController;

    private Source currentSource;
    private final List<CuePoint> cuePoints = new ArrayList<>();
    private boolean beforeCuePointsFired;
    private boolean afterCuePointsFired;
    private int lastCuePosition;

    private final List<Pair<Uri, BrightcoveCaptionFormat>> subtitleSources = new ArrayList<>();
    private boolean closedCaptioningEnabled;
    private String subtitleLocale;

    private boolean resumeAfterFragmentPause;
    private int systemUiBeforeFullScreen;

    public BaseVideoView(Context context) {
        super(context);
        init();
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        // Cue points are heard before the display is made, so an ad cue point at play time can hold
        // the content before the display starts it.
        eventEmitter.on(EventType.SET_CUE_POINT, event -> {
            Object cuePoint = event.properties.get(Event.CUE_POINT);
            if (cuePoint instanceof CuePoint) {
                cuePoints.add((CuePoint) cuePoint);
            }
        });
        eventEmitter.on(EventType.PLAY, event -> {
            if (!beforeCuePointsFired && currentSource != null) {
                beforeCuePointsFired = true;
                fireCuePoints(CuePoint.PositionType.BEFORE, 0, 0);
            }
        });
        eventEmitter.on(EventType.PROGRESS, event -> {
            int position = event.getIntegerProperty(Event.PLAYHEAD_POSITION);
            fireCuePoints(CuePoint.PositionType.POINT_IN_TIME, lastCuePosition, position);
            lastCuePosition = position;
            if (closedCaptioningEnabled) {
                closedCaptioningView.showAt(position);
            }
        });
        eventEmitter.on(EventType.DID_SEEK_TO, event -> {
            lastCuePosition = event.getIntegerProperty(Event.SEEK_POSITION);
            if (closedCaptioningEnabled) {
                closedCaptioningView.showAt(lastCuePosition);
            }
        });
        eventEmitter.on(EventType.COMPLETED, event -> {
            if (!afterCuePointsFired) {
                afterCuePointsFired = true;
                int end = event.getIntegerProperty(Event.DURATION);
                fireCuePoints(CuePoint.PositionType.AFTER, end, end);
            }
        });
        eventEmitter.on(EventType.FRAGMENT_PAUSED, event -> {
            if (isPlaying()) {
                resumeAfterFragmentPause = true;
                pause();
            }
        });
        eventEmitter.on(EventType.FRAGMENT_RESUMED, event -> {
            if (resumeAfterFragmentPause) {
                resumeAfterFragmentPause = false;
                start();
            }
        });
        eventEmitter.on(EventType.ENTER_FULL_SCREEN, event -> setFullScreen(true));
        eventEmitter.on(EventType.EXIT_FULL_SCREEN, event -> setFullScreen(false));
        videoDisplay = createVideoDisplay();

        closedCaptioningView = new BrightcoveClosedCaptioningView(getContext());
        LayoutParams captionParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captionParams.bottomMargin = (int) (getResources().getDisplayMetrics().density * 32);
        addView(closedCaptioningView, captionParams);
        closedCaptioningController = new BrightcoveClosedCaptioningController(this);
        audioTracksController = new BrightcoveAudioTracksController(this);
    }

    /** The display that plays this view's sources. */
    protected VideoDisplayComponent createVideoDisplay() {
        return new VideoDisplayComponent(getContext(), eventEmitter);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public VideoDisplayComponent getVideoDisplay() {
        return videoDisplay;
    }

    /** Plays {@code path} from now on; its cue points start empty. The delivery type is guessed from the path. */
    public void setVideoPath(String path) {
        cuePoints.clear();
        beforeCuePointsFired = false;
        afterCuePointsFired = false;
        lastCuePosition = 0;
        currentSource = new Source(path, deliveryType(path));
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.SOURCE, currentSource);
        eventEmitter.emit(EventType.SET_SOURCE, properties);
        if (!subtitleSources.isEmpty()) {
            emitCaptionsLanguages();
        }
    }

    public void start() {
        eventEmitter.emit(EventType.PLAY);
    }

    public void pause() {
        eventEmitter.emit(EventType.PAUSE);
    }

    public void stopPlayback() {
        eventEmitter.emit(EventType.STOP);
    }

    /** Removes the source, its cue points and the caption sources. */
    public void clear() {
        stopPlayback();
        currentSource = null;
        cuePoints.clear();
        subtitleSources.clear();
        closedCaptioningView.clear();
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.SOURCE, null);
        eventEmitter.emit(EventType.SET_SOURCE, properties);
    }

    public void seekTo(int positionMs) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.SEEK_POSITION, positionMs);
        eventEmitter.emit(EventType.SEEK_TO, properties);
    }

    public int getCurrentPosition() {
        return videoDisplay.getCurrentPosition();
    }

    /** The duration in ms, or -1 while it is not known. */
    public int getDuration() {
        return videoDisplay.getDuration();
    }

    public boolean isPlaying() {
        return videoDisplay.isPlaying();
    }

    public void setMediaController(BrightcoveMediaController mediaController) {
        // Only stores the controller: nothing in this stub attaches or shows it, whereas the SDK's
        // view displays the controller's playback controls over the video.
        this.mediaController = mediaController;
    }

    /**
     * Adds a caption file. Files added before {@link #setVideoPath} count for that source; the
     * languages are announced with "captionsLanguages" once a source is set.
     */
    public void addSubtitleSource(Uri uri, BrightcoveCaptionFormat format) {
        subtitleSources.add(new Pair<>(uri, format));
        if (currentSource != null) {
            emitCaptionsLanguages();
        }
        updateCaptions();
    }

    public void setClosedCaptioningEnabled(boolean enabled) {
        closedCaptioningEnabled = enabled;
        updateCaptions();
    }

    public boolean isClosedCaptioningEnabled() {
        return closedCaptioningEnabled;
    }

    /** Shows the captions of {@code locale} (a language code such as "tr") while captions are on. */
    public void setSubtitleLocale(String locale) {
        subtitleLocale = locale;
        updateCaptions();
    }

    public String getSubtitleLocale() {
        return subtitleLocale;
    }

    public BrightcoveClosedCaptioningView getClosedCaptioningView() {
        return closedCaptioningView;
    }

    public BrightcoveClosedCaptioningController getClosedCaptioningController() {
        return closedCaptioningController;
    }

    public BrightcoveAudioTracksController getAudioTracksController() {
        return audioTracksController;
    }

    private void updateCaptions() {
        Uri uri = null;
        for (Pair<Uri, BrightcoveCaptionFormat> source : subtitleSources) {
            if (source.second.language().equals(subtitleLocale)) {
                uri = source.first;
                break;
            }
        }
        if (closedCaptioningEnabled && uri != null) {
            closedCaptioningView.load(uri);
            closedCaptioningView.showAt(getCurrentPosition());
        } else {
            closedCaptioningView.clear();
        }
    }

    private void emitCaptionsLanguages() {
        List<String> languages = new ArrayList<>();
        for (Pair<Uri, BrightcoveCaptionFormat> source : subtitleSources) {
            if (!languages.contains(source.second.language())) {
                languages.add(source.second.language());
            }
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.LANGUAGES, languages);
        eventEmitter.emit(EventType.CAPTIONS_LANGUAGES, properties);
    }

    /** Emits "cuePoint" for the cue points of {@code type} in (from, to]; BEFORE and AFTER take all of theirs. */
    private void fireCuePoints(CuePoint.PositionType type, int from, int to) {
        List<CuePoint> due = new ArrayList<>();
        for (CuePoint cuePoint : cuePoints) {
            if (cuePoint.getPositionType() == type && (type != CuePoint.PositionType.POINT_IN_TIME
                    || (cuePoint.getPosition() > from && cuePoint.getPosition() <= to))) {
                due.add(cuePoint);
            }
        }
        if (due.isEmpty()) {
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.CUE_POINTS, due);
        properties.put(Event.START_TIME, from);
        properties.put(Event.END_TIME, to);
        eventEmitter.emit(EventType.CUE_POINT, properties);
    }

    /** Hides (or shows again) the status and navigation bars of the activity. */
    private void setFullScreen(boolean fullScreen) {
        Activity activity = activity();
        if (activity != null) {
            View decor = activity.getWindow().getDecorView();
            if (fullScreen) {
                systemUiBeforeFullScreen = decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                decor.setSystemUiVisibility(systemUiBeforeFullScreen);
            }
        }
        eventEmitter.emit(fullScreen ? EventType.DID_ENTER_FULL_SCREEN : EventType.DID_EXIT_FULL_SCREEN);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static DeliveryType deliveryType(String url) {
        String path = url == null ? "" : url.toLowerCase();
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.endsWith(".m3u8")) {
            return DeliveryType.HLS;
        }
        if (path.endsWith(".mpd")) {
            return DeliveryType.DASH;
        }
        if (path.endsWith(".mp4")) {
            return DeliveryType.MP4;
        }
        return DeliveryType.UNKNOWN;
    }
}
