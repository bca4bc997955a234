/*
 * Reads the extras PlayerLauncher wrote, then wires three layers. A VideoPlayerAdapter turns
 * Brightcove events into leanback callbacks and leanback commands into video view calls. A
 * PlaybackTransportControlGlue draws the controls and adds a captions action. A media session's
 * callback forwards to the glue or to the adapter. onCreate injects the services, onCreateView
 * places the video view, onViewCreated builds everything and starts the video, and onDestroy
 * releases the session and the view.
 */
package com.alrotro.puhutv.ui.tv;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.leanback.app.PlaybackFragment;
import androidx.leanback.app.PlaybackFragmentGlueHost;
import androidx.leanback.media.PlaybackBaseControlGlue;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AuthService;
import com.alrotro.puhutv.data.api.ContentService;
import com.alrotro.puhutv.data.api.VideoService;
import com.alrotro.puhutv.ui.tv.model.CloseCaptionOption;
import com.alrotro.puhutv.ui.tv.ui.CloseCaptionItemView;
import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.player.view.BrightcoveVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * TV playback (the fragment of TVPlaybackActivity): the asset PlayerLauncher put in the intent
 * plays in a Brightcove video view behind the leanback transport controls. A media session, set as
 * the activity's media controller, takes the transport commands of the remote and the gamepad:
 * rewind and fast forward jump 10 s, previous goes back to the start and next plays the next
 * episode. When the asset has captions, a captions button lists them to pick one or turn them off.
 */
public class TVPlaybackFragment extends PlaybackFragment {

    /**
     * 10 000 ms; with the position at 4 000 ms, rewind goes to max(0, -6 000) = 0.
     */
    private static final int SEEK_STEP_MS = 10000;

    /**
     * Filled in onCreate; read only when the next-episode runnable runs.
     */
    @Inject ContentService contentService;
    @Inject VideoService videoService;
    @Inject AuthService authService;

    /**
     * Created in onCreateView and null before that, hence the check in onDestroy.
     */
    private BrightcoveVideoView videoView;
    private VideoPlayerAdapter playerAdapter;
    private PlaybackTransportControlGlue<VideoPlayerAdapter> glue;
    private MediaSessionCompat mediaSession;
    /**
     * Stays null when the asset has no captions; onActionClicked compares actions with it by
     * identity.
     */
    private PlaybackControlsRow.ClosedCaptioningAction captionsAction;
    /**
     * The glue's secondary actions, kept so a caption pick can redraw the captions button.
     */
    private ArrayObjectAdapter secondaryActions;
    /**
     * Parallel to the caption files extra: language i belongs to file i and to dialog row i + 1.
     * It is never null once onViewCreated has run.
     */
    private String[] captionLanguages;
    private int nextAssetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection follows super.onCreate and comes before onViewCreated, whose next-episode
        // runnable uses the services.
        super.onCreate(savedInstanceState);
        ((CApp) getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // PlaybackFragment's own root, which holds the controls; the cast lets the video view be
        // added to it.
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The video lies under the controls, as leanback's own VideoFragment puts its surface.
        videoView = new BrightcoveVideoView(getActivity());
        root.addView(videoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        // -1 when the extra is missing, the same value PlayerLauncher writes when there is no next
        // episode; it turns next off below.
        nextAssetId = intent.getIntExtra(PlayerLauncher.EXTRA_NEXT_ASSET_ID, -1);
        captionLanguages = intent.getStringArrayExtra(PlayerLauncher.EXTRA_CAPTION_LANGUAGES);
        String[] captionFiles = intent.getStringArrayExtra(PlayerLauncher.EXTRA_CAPTION_FILES);
        // If either array is missing, the languages become empty. Then no captions action is made,
        // no subtitle source is added and the files array is never read.
        if (captionLanguages == null || captionFiles == null) {
            captionLanguages = new String[0];
        }

        // hasNext decides both whether the next button is offered and whether next() does
        // anything. The runnable starts a new launch of the next asset through PlayerLauncher,
        // signed in or not as the user is at that moment.
        playerAdapter = new VideoPlayerAdapter(videoView, nextAssetId != -1, new Runnable() {
            @Override
            public void run() {
                PlayerLauncher.launchAsset(getActivity(), contentService, videoService, nextAssetId, authService.isLoggedIn());
            }
        });
        glue = new PlaybackTransportControlGlue<VideoPlayerAdapter>(getActivity(), playerAdapter) {
            @Override
            protected void onCreateSecondaryActions(ArrayObjectAdapter adapter) {
                // Kept so the caption dialog can tell this adapter which item changed.
                secondaryActions = adapter;
                if (captionLanguages.length > 0) {
                    captionsAction = new PlaybackControlsRow.ClosedCaptioningAction(getActivity());
                    adapter.add(captionsAction);
                }
            }

            @Override
            public void onActionClicked(Action action) {
                // Identity check: when captionsAction is null no real action matches it. Every
                // other action, play/pause and the skips included, gets the glue's own handling.
                if (action == captionsAction) {
                    showCaptionChoices();
                } else {
                    super.onActionClicked(action);
                }
            }
        };
        // Attaching the host puts the glue's controls into this fragment.
        glue.setHost(new PlaybackFragmentGlueHost(this));
        glue.setTitle(intent.getStringExtra(PlayerLauncher.EXTRA_TITLE));
        glue.setSubtitle(intent.getStringExtra(PlayerLauncher.EXTRA_SUBTITLE));

        mediaSession = new MediaSessionCompat(getActivity(), "TVPlayback");
        // Play, pause, skip and seek go through the glue so the controls follow them. Fast forward
        // and rewind call the adapter directly and use its 10 s steps.
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                glue.play();
            }

            @Override
            public void onPause() {
                glue.pause();
            }

            @Override
            public void onFastForward() {
                playerAdapter.fastForward();
            }

            @Override
            public void onRewind() {
                playerAdapter.rewind();
            }

            @Override
            public void onSkipToNext() {
                glue.next();
            }

            @Override
            public void onSkipToPrevious() {
                glue.previous();
            }

            @Override
            public void onSeekTo(long position) {
                glue.seekTo(position);
            }
        });
        mediaSession.setActive(true);
        MediaControllerCompat.setMediaController(getActivity(), mediaSession.getController());

        // Caption files go in before the source, so the source announces their languages.
        for (int i = 0; i < captionLanguages.length; i++) {
            // Expects captionFiles to have an entry for each language; PlayerLauncher fills both
            // arrays from one subtitle list. Each file is treated as WebVTT and tagged with its
            // language code.
            videoView.addSubtitleSource(Uri.parse(captionFiles[i]),
                    BrightcoveCaptionFormat.createCaptionFormat("text/vtt", captionLanguages[i]));
        }
        // The path is set before the seek and before play, so the start position applies to this
        // video.
        videoView.setVideoPath(intent.getStringExtra(PlayerLauncher.EXTRA_VIDEO_URL));
        int start = intent.getIntExtra(PlayerLauncher.EXTRA_START_POSITION, 0);
        // Guests, assets with no resume point and failed lookups arrive with 0, which plays from
        // the start.
        if (start > 0) {
            videoView.seekTo(start);
        }
        // Playback begins once the adapter reports prepared, which happens on the first
        // VIDEO_DURATION_CHANGED event.
        glue.playWhenPrepared();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks cover a fragment destroyed before onCreateView or onViewCreated ran.
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }
        if (videoView != null) {
            videoView.clear();
        }
    }

    /**
     * Lists "off" and the asset's caption languages, the one in use checked; a pick takes effect
     * at once.
     */
    private void showCaptionChoices() {
        // Row 0 is off and row i + 1 is captionLanguages[i]; the click handler relies on this
        // offset.
        final List<CloseCaptionOption> options = new ArrayList<>();
        boolean enabled = videoView.isClosedCaptioningEnabled();
        options.add(new CloseCaptionOption(getString(R.string.tv_captions_off), !enabled));
        for (String language : captionLanguages) {
            // Each language is named in itself, so "en" shows as English.
            Locale locale = new Locale(language);
            // A language is checked only while captions are on and its code equals the view's
            // current subtitle locale.
            options.add(new CloseCaptionOption(locale.getDisplayLanguage(locale),
                    enabled && language.equals(videoView.getSubtitleLocale())));
        }
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return options.size();
            }

            @Override
            public Object getItem(int position) {
                return options.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused and rebound; otherwise a new one is inflated.
                CloseCaptionItemView itemView = convertView != null ? (CloseCaptionItemView) convertView
                        : (CloseCaptionItemView) LayoutInflater.from(parent.getContext())
                        .inflate(CloseCaptionItemView.getViewId(), parent, false);
                itemView.bind(options.get(position));
                return itemView;
            }
        };
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.player_captions)
                .setAdapter(adapter, (dialog, which) -> {
                    // which == 2 picks captionLanguages[1]; the locale is set before captions are
                    // enabled.
                    if (which == 0) {
                        videoView.setClosedCaptioningEnabled(false);
                    } else {
                        videoView.setSubtitleLocale(captionLanguages[which - 1]);
                        videoView.setClosedCaptioningEnabled(true);
                    }
                    // The button's index follows the pick, and notifying that single position
                    // redraws just the captions button.
                    captionsAction.setIndex(which == 0 ? PlaybackControlsRow.ClosedCaptioningAction.INDEX_OFF
                            : PlaybackControlsRow.ClosedCaptioningAction.INDEX_ON);
                    secondaryActions.notifyArrayItemRangeChanged(secondaryActions.indexOf(captionsAction), 1);
                })
                .show();
    }

    /**
     * Drives the Brightcove video view for the leanback glue and tells the glue what the view's
     * events report.
     */
    static class VideoPlayerAdapter extends PlayerAdapter {

        private final BaseVideoView videoView;
        private final boolean hasNext;
        private final Runnable playNext;
        /**
         * False until the first VIDEO_DURATION_CHANGED event, and never reset afterwards.
         */
        private boolean prepared;

        VideoPlayerAdapter(BaseVideoView videoView, boolean hasNext, Runnable playNext) {
            this.videoView = videoView;
            this.hasNext = hasNext;
            this.playNext = playNext;
            // Listeners are registered once, here; each one forwards a video view event to the
            // callback the glue supplies.
            EventEmitter events = videoView.getEventEmitter();
            events.on(EventType.DID_PLAY, event -> getCallback().onPlayStateChanged(this));
            events.on(EventType.DID_PAUSE, event -> getCallback().onPlayStateChanged(this));
            events.on(EventType.PROGRESS, event -> getCallback().onCurrentPositionChanged(this));
            events.on(EventType.DID_SEEK_TO, event -> getCallback().onCurrentPositionChanged(this));
            events.on(EventType.VIDEO_DURATION_CHANGED, event -> {
                // A known duration is taken as the sign that the video is ready, so prepared state
                // and duration are reported together.
                prepared = true;
                getCallback().onDurationChanged(this);
                getCallback().onPreparedStateChanged(this);
            });
            events.on(EventType.BUFFERING_STARTED, event -> getCallback().onBufferingStateChanged(this, true));
            events.on(EventType.BUFFERING_COMPLETED, event -> getCallback().onBufferingStateChanged(this, false));
            events.on(EventType.COMPLETED, event -> {
                // Play state goes first, so the glue rereads isPlaying before it hears of
                // completion.
                getCallback().onPlayStateChanged(this);
                getCallback().onPlayCompleted(this);
            });
            // The error code is always 0; a missing message property becomes the text "null"
            // through String.valueOf.
            events.on(EventType.ERROR, event -> getCallback().onError(this, 0,
                    String.valueOf(event.properties.get(Event.ERROR_MESSAGE))));
        }

        @Override
        public void play() {
            videoView.start();
        }

        @Override
        public void pause() {
            videoView.pause();
        }

        @Override
        public void seekTo(long positionInMs) {
            // The glue's long position is narrowed to the int the video view takes.
            videoView.seekTo((int) positionInMs);
        }

        @Override
        public void fastForward() {
            // Adds 10 s to the current position: 95 000 ms becomes 105 000 ms.
            seekTo(getCurrentPosition() + SEEK_STEP_MS);
        }

        @Override
        public void rewind() {
            // Clamped at 0, so rewinding from 4 000 ms lands at 0.
            seekTo(Math.max(0, getCurrentPosition() - SEEK_STEP_MS));
        }

        /** Plays the next episode, when there is one. */
        @Override
        public void next() {
            if (hasNext) {
                playNext.run();
            }
        }

        /** Goes back to the start. */
        @Override
        public void previous() {
            seekTo(0);
        }

        @Override
        public boolean isPlaying() {
            return videoView.isPlaying();
        }

        @Override
        public boolean isPrepared() {
            return prepared;
        }

        @Override
        public long getDuration() {
            // A negative duration from the view is reported as 0.
            return Math.max(0, videoView.getDuration());
        }

        @Override
        public long getCurrentPosition() {
            return videoView.getCurrentPosition();
        }

        @Override
        public long getSupportedActions() {
            // Bit flags the glue uses to choose its buttons. Skip to next is added only when there
            // is a next asset, so the controls offer it only then.
            long actions = PlaybackBaseControlGlue.ACTION_PLAY_PAUSE | PlaybackBaseControlGlue.ACTION_REWIND
                    | PlaybackBaseControlGlue.ACTION_FAST_FORWARD | PlaybackBaseControlGlue.ACTION_SKIP_TO_PREVIOUS;
            return hasNext ? actions | PlaybackBaseControlGlue.ACTION_SKIP_TO_NEXT : actions;
        }
    }
}
