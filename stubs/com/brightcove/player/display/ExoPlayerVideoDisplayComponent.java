// Stand-in for the Brightcove Player SDK's ExoPlayerVideoDisplayComponent (Brightcove's SDK is not
// served by any public registry). Playback is the clock of VideoDisplayComponent; no ExoPlayer
// runs. The source's renditions (HLS variants, or the file) are offered to a real ExoPlayer 2
// DefaultTrackSelector as one video track group, so track selection (qualities, overrides,
// adaptive support) works on them.
package com.brightcove.player.display;

import android.content.Context;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

public class ExoPlayerVideoDisplayComponent extends VideoDisplayComponent {

    /** The one renderer of the clock player: it takes any video format and adapts seamlessly. */
    private static final RendererCapabilities VIDEO_RENDERER = new RendererCapabilities() {
        @Override
        public String getName() {
            return "ClockVideoRenderer";
        }

        @Override
        public int getTrackType() {
            return C.TRACK_TYPE_VIDEO;
        }

        @Override
        public int supportsFormat(Format format) {
            if (!MimeTypes.isVideo(format.sampleMimeType)) {
                return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);
            }
            return RendererCapabilities.create(C.FORMAT_HANDLED, RendererCapabilities.ADAPTIVE_SEAMLESS,
                    RendererCapabilities.TUNNELING_NOT_SUPPORTED);
        }

        @Override
        public int supportsMixedMimeTypeAdaptation() {
            return RendererCapabilities.ADAPTIVE_SEAMLESS;
        }
    };

    private final DefaultTrackSelector trackSelector;
    private TrackGroupArray trackGroups;

    public ExoPlayerVideoDisplayComponent(Context context, EventEmitter eventEmitter) {
        super(context, eventEmitter);
        trackSelector = new DefaultTrackSelector(this.context);
        // Changed parameters (an override, forced highest bitrate) select again.
        trackSelector.init(this::selectTracks, DefaultBandwidthMeter.getSingletonInstance(this.context));
        eventEmitter.on(EventType.SET_SOURCE, event -> {
            trackGroups = null;
            trackSelector.onSelectionActivated(null);
        });
    }

    /** Always null: no ExoPlayer runs in this stand-in, which plays on a clock. */
    public ExoPlayer getExoPlayer() {
        return null;
    }

    /** Its mapped track info is there once the source's renditions are known. */
    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    @Override
    protected void onRenditionsKnown(List<Rendition> renditions) {
        Format[] formats = new Format[renditions.size()];
        for (int i = 0; i < formats.length; i++) {
            Rendition rendition = renditions.get(i);
            String codecs = Util.getCodecsOfType(rendition.codecs, C.TRACK_TYPE_VIDEO);
            String mimeType = codecs == null ? null : MimeTypes.getMediaMimeType(codecs);
            formats[i] = new Format.Builder()
                    .setId(String.valueOf(i))
                    .setSampleMimeType(mimeType != null ? mimeType : MimeTypes.VIDEO_UNKNOWN)
                    .setCodecs(codecs)
                    .setAverageBitrate(rendition.bitrate > 0 ? rendition.bitrate : Format.NO_VALUE)
                    .setPeakBitrate(rendition.bitrate > 0 ? rendition.bitrate : Format.NO_VALUE)
                    .setWidth(rendition.width > 0 ? rendition.width : Format.NO_VALUE)
                    .setHeight(rendition.height > 0 ? rendition.height : Format.NO_VALUE)
                    .build();
        }
        trackGroups = new TrackGroupArray(new TrackGroup(formats));
        selectTracks();
    }

    private void selectTracks() {
        if (trackGroups == null) {
            return;
        }
        try {
            TrackSelectorResult result = trackSelector.selectTracks(new RendererCapabilities[]{VIDEO_RENDERER},
                    trackGroups, new MediaSource.MediaPeriodId(trackGroups), Timeline.EMPTY);
            trackSelector.onSelectionActivated(result.info);
        } catch (ExoPlaybackException e) {
            // VIDEO_RENDERER reports support without throwing, so selection does not fail.
            throw new IllegalStateException(e);
        }
    }
}
