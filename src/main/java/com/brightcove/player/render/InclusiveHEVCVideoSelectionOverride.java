package com.brightcove.player.render;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

/**
 * A {@link SelectionOverrideCreator} to create {@link DefaultTrackSelector.SelectionOverride}s that
 * selects {@link Format}s for video by first completely including HEVC tracks followed by a single,
 * non-HEVC track for each resolution, each truncated by bitrate.
 *
 * @see SelectionOverrideCreator#create(TrackGroupArray, int)
 * @hide
 */
public final class InclusiveHEVCVideoSelectionOverride implements SelectionOverrideCreator {

    private static final String TAG = InclusiveHEVCVideoSelectionOverride.class.getSimpleName();

    /**
     * Matched as a substring anywhere in Format.codecs. A null codecs string counts as non-HEVC.
     */
    private static final String HEVC_CODEC_NAME = "hvc";

    private final MediaCodecVideoRenderer mediaCodecVideoRenderer;

    /**
     * Package-private so a renderer can be passed in directly. Outside callers go through
     * create(Context).
     */
    InclusiveHEVCVideoSelectionOverride(final MediaCodecVideoRenderer mediaCodecVideoRenderer) {
        this.mediaCodecVideoRenderer = Objects.requireNonNull(mediaCodecVideoRenderer);
    }

    /**
     * Static factory method for {@link InclusiveHEVCVideoSelectionOverride} instances.
     *
     * @param context The active {@link Context}.
     * @return A {@link InclusiveHEVCVideoSelectionOverride} instance.
     */
    public static InclusiveHEVCVideoSelectionOverride create(Context context) {
        // This renderer is only used to query format support. The context must be non-null.
        MediaCodecVideoRenderer mediaCodecVideoRenderer =
                new MediaCodecVideoRenderer(Objects.requireNonNull(context), MediaCodecSelector.DEFAULT);
        return new InclusiveHEVCVideoSelectionOverride(mediaCodecVideoRenderer);
    }

    /**
     * Asks the video renderer whether it can handle the given {@link Format}. Only the handled
     * part of the support flags (the lowest three bits) counts; the values 0 to 3 mean the format
     * is not supported.
     */
    private boolean isSupported(Format format) {
        boolean isSupported = false;
        try {
            // If this throws, the result stays false and the format is left out of the override.
            int trackType = mediaCodecVideoRenderer.supportsFormat(format);

            int formatSupport = 7 & trackType;
            switch (formatSupport) {
                case 3:
                case 0:
                case 1:
                case 2:
                    isSupported = false;
                    break;
                default:
                    isSupported = true;
                    break;
            }
        } catch (ExoPlaybackException e) {
            Log.w(TAG, "Unexpected error occurred when checking Format support", e);
        }
        return isSupported;
    }

    /**
     * Breaks a single {@link TrackGroup} into {@link FormatHolderList}s of HEVC and non-HEVC
     * {@link Format}s, wrapped in {@link Pair} of {@link FormatHolderList}. The {@link Pair#first}
     * {@link FormatHolderList} always holds HEVC {@link Format}s and the {@link Pair#second} {@link
     * FormatHolderList} holds non-HEVC {@link Format}s.
     *
     * @param trackGroup A {@link TrackGroup} to split.
     * @return A {@link Pair} containing {@link FormatHolderList} instances of HEVC and non-HEVC
     * video {@link Format}s
     * @see #isSupported(Format)
     */
    private Pair<FormatHolderList, FormatHolderList> splitTrackGroupByHevcCodecs(final TrackGroup trackGroup) {
        final FormatHolderList hevc = new FormatHolderList();
        final FormatHolderList nonHevc = new FormatHolderList();
        for (int i = 0; i < trackGroup.length; i++) {
            Format format = trackGroup.getFormat(i);
            FormatHolder formatHolder;
            // Unsupported formats go into neither list, so their indices are never selected.
            if (isSupported(format)) {
                formatHolder = new FormatHolder(i, format);
                final String codec = format.codecs;
                if (codec != null && codec.contains(HEVC_CODEC_NAME)) {
                    hevc.add(formatHolder);
                } else {
                    nonHevc.add(formatHolder);
                }
            }
        }

        return new Pair<>(hevc, nonHevc);
    }

    /**
     * Supplies a {@link DefaultTrackSelector.SelectionOverride} that selects the {@link
     * TrackGroup} provided and a single, non-HEVC track for each resolution from the supported
     * Format list.
     *
     * @param trackGroups The associated {@link TrackGroupArray}.
     * @param groupIndex  The group index for which the override is required.
     * @return The {@link DefaultTrackSelector.SelectionOverride} to apply.
     */
    @Override
    public DefaultTrackSelector.SelectionOverride create(final TrackGroupArray trackGroups,
            final int groupIndex) {
        TrackGroup trackGroup = trackGroups.get(groupIndex);
        // Returned unchanged when the group is null, empty, or has no supported format.
        DefaultTrackSelector.SelectionOverride selectionOverride = EMPTY_SELECTION_OVERRIDE;
        if (trackGroup != null && trackGroup.length > 0) {
            Pair<FormatHolderList, FormatHolderList> detachedTrackGroups =
                    splitTrackGroupByHevcCodecs(trackGroup);
            // HEVC holders must already be in the list before non-HEVC ones are merged in. Each
            // non-HEVC holder is then checked against every HEVC resolution. The merged result
            // lives in first.
            detachedTrackGroups.first.addAllNonHEVCFormatHolder(detachedTrackGroups.second);

            // No override is built from an empty index array.
            if (detachedTrackGroups.first.size() > 0) {
                selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, detachedTrackGroups.first.getFormatIndices());
            }
        }

        return selectionOverride;
    }

    /**
     * A {@link ArrayList} manager for {@link FormatHolder}s.
     */
    private static final class FormatHolderList extends ArrayList<FormatHolder> {

        /**
         * The method first filters out all HEVC formats found in the input list, then adds the rest to
         * the view for each resolution detected.
         *
         * @param trackGroup An {@link FormatHolderList} instance.
         */
        private void addAllNonHEVCFormatHolder(final FormatHolderList trackGroup) {
            Iterator<FormatHolder> it = trackGroup.iterator();
            while (it.hasNext()) {
                this.addNonHEVCFormatHolder(it.next());
            }
        }

        /**
         * Populates the view for each HEVC track range and truncates each by non-HEVC tracks for each
         * resolution detected.
         *
         * @param formatHolder A {@link FormatHolder} instance.
         */
        private void addNonHEVCFormatHolder(final FormatHolder formatHolder) {
            // Only non-HEVC holders are added here. HEVC entries already in the list are kept as
            // they are.
            if (formatHolder.isHEVC()) {
                return;
            }

            boolean add = true;

            // A non-HEVC holder is dropped if an HEVC holder has the same width and height, or if
            // an accepted non-HEVC holder has the same bitrate. Example: with HEVC at 1280x720, a
            // non-HEVC 1280x720 is dropped. A 640x360 at 800000 is kept, and a later 854x480 at
            // 800000 is dropped. Holders arrive in track order, so the lowest index wins.
            for (FormatHolder current : this) {
                if (current.isHEVC() && current.isSameResolution(formatHolder)) {
                    add = false;
                    break;
                }
                if (!current.isHEVC()) {
                    if (current.isSameBitrate(formatHolder)) {
                        add = false;
                        break;
                    }
                }
            }

            if (add) {
                add(formatHolder);
            }
        }

        /**
         * Returns the track indices as a primitive array of the current {@link FormatHolder}s.
         *
         * @return The track indices.
         */
        private int[] getFormatIndices() {
            // Sorts this list in place, so the indices come out ascending by track position.
            Collections.sort(this);
            int[] formatIndices = new int[this.size()];
            for (int i = 0; i < this.size(); i++) {
                formatIndices[i] = this.get(i).index;
            }
            return formatIndices;
        }
    }

    /**
     * A {@link Format} manager containing the track index in the {@link TrackGroup} containing it.
     */
    private static final class FormatHolder implements Comparable<FormatHolder> {

        /**
         * Track index in the {@link TrackGroup}.
         */
        private final int index;

        /**
         * Video {@link Format}.
         */
        private final Format format;

        /**
         * {@code true} for HEVC {@link Format}, {@code false} for non-HEVC {@link Format}.
         */
        private final boolean isHEVC;

        /**
         * @param index  Track index in the {@link TrackGroup}.
         * @param format Video {@link Format}.
         */
        private FormatHolder(int index, Format format) {
            this.index = index;
            this.format = format;
            final String codec = format.codecs;
            // Same test as in splitTrackGroupByHevcCodecs, so the flag agrees with the list the
            // holder was put into.
            this.isHEVC = codec != null && codec.contains(HEVC_CODEC_NAME);
        }

        /**
         * Returns {@code true} for HEVC {@link Format}, {@code false} for non-HEVC {@link Format}.
         */
        private boolean isHEVC() {
            return this.isHEVC;
        }

        private boolean isSameBitrate(final FormatHolder formatHolder) {
            // Formats with no declared bitrate share the same Format.NO_VALUE, so they count as
            // equal here.
            return formatHolder.format.bitrate == this.format.bitrate;
        }

        private boolean isSameResolution(final FormatHolder formatHolder) {
            // Both width and height must match exactly.
            return formatHolder.format.width == this.format.width
                    && formatHolder.format.height == this.format.height;
        }

        /**
         * Indices are track positions from 0 upward, so the subtraction cannot overflow.
         */
        @Override
        public int compareTo(final FormatHolder formatHolder) {
            return this.index - formatHolder.index;
        }
    }
}
