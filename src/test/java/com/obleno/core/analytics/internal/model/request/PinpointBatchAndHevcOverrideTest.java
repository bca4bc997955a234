/*
 * Robolectric tests that check two classes together: a Moshi round trip of a nested analytics
 * batch, and an HEVC track-selection override run against fake device decoders registered with
 * ShadowMediaCodecList. Each test builds its inputs inline, with two small helpers for decoder
 * descriptions and video formats.
 */
package com.obleno.core.analytics.internal.model.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;

import com.brightcove.player.render.InclusiveHEVCVideoSelectionOverride;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.gson.JsonParser;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * Classes that no screen uses yet, joined as their libraries join them: the analytics batch's
 * Moshi adapters and the HEVC track override.
 */
@RunWith(RobolectricTestRunner.class)
public class PinpointBatchAndHevcOverrideTest {

    @Test
    public void moshiReadsAndWritesAPinpointBatchThroughItsAdapters() throws Exception {
        // The batch holds one endpoint with demographic and location data and one event with a
        // session, so the round trip reaches the nested objects under BatchItem, including a
        // non-ASCII city name.
        String batch = "{\"BatchItem\":{\"device-1\":{"
                + "\"Endpoint\":{\"Address\":\"device-1\",\"User\":{\"UserId\":\"42\"},"
                + "\"Demographic\":{\"Make\":\"Maker\",\"Model\":\"Phone\",\"ModelVersion\":\"p1\",\"Timezone\":\"Europe/Istanbul\","
                + "\"AppVersion\":\"1.3.31\",\"Platform\":\"Android\",\"PlatformVersion\":\"35\"},"
                + "\"ChannelType\":\"CUSTOM\",\"Location\":{\"Latitude\":41.0,\"Longitude\":29.0,\"City\":\"İstanbul\",\"Country\":\"TR\"}},"
                + "\"Events\":{\"e1\":{\"EventType\":\"request-ads\",\"Attributes\":{\"category\":\"ADRET\"},"
                + "\"Timestamp\":\"2024-05-01T10:00:00Z\",\"SdkName\":\"obleno\","
                + "\"Session\":{\"Id\":\"s1\",\"Duration\":1500,\"StartTimestamp\":\"2024-05-01T09:59:58Z\"}}}}}}";

        JsonAdapter<BatchItem> adapter = new Moshi.Builder().build().adapter(BatchItem.class);
        String written = adapter.toJson(adapter.fromJson(batch));

        // Both sides are parsed into Gson trees, whose object equality ignores key order and
        // spacing, so a lost, renamed or changed field fails the test while a reordered one does
        // not.
        assertEquals(JsonParser.parseString(batch), JsonParser.parseString(written));
    }

    @Test
    public void hevcOverrideKeepsHevcTracksAndOneOtherTrackPerResolution() {
        // Registers fake HEVC and AVC decoders with Robolectric's codec list, so codec queries
        // made during the test find both.
        ShadowMediaCodecList.addCodec(decoder("c2.android.hevc.decoder", MimeTypes.VIDEO_H265,
                CodecProfileLevel.HEVCProfileMain, CodecProfileLevel.HEVCMainTierLevel51));
        ShadowMediaCodecList.addCodec(decoder("c2.android.avc.decoder", MimeTypes.VIDEO_H264,
                CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel51));
        // Index 0 is HEVC at 1080p, and indices 1 to 4 are H.264 at 1080p, 720p, 480p and 360p;
        // the 720p and 480p tracks share a 2.5 Mbps bitrate.
        TrackGroup group = new TrackGroup(
                video(MimeTypes.VIDEO_H265, "hvc1", 1920, 1080, 4_000_000),
                video(MimeTypes.VIDEO_H264, null, 1920, 1080, 6_000_000),
                video(MimeTypes.VIDEO_H264, null, 1280, 720, 2_500_000),
                video(MimeTypes.VIDEO_H264, null, 854, 480, 2_500_000),
                video(MimeTypes.VIDEO_H264, null, 640, 360, 800_000));

        // The first create takes the application context; the second takes the track groups and
        // the index of the group to override, here the only one.
        DefaultTrackSelector.SelectionOverride override = InclusiveHEVCVideoSelectionOverride
                .create(RuntimeEnvironment.getApplication()).create(new TrackGroupArray(group), 0);

        // The expected selection keeps the HEVC track and the 720p and 360p H.264 tracks, and
        // drops the H.264 track at the HEVC track's 1080p and the 480p track.
        assertArrayEquals(new int[]{0, 2, 4}, override.tracks);
    }

    /**
     * Describes one decoder with a single profile-level pair and the flexible YUV 4:2:0 color
     * format, with capabilities built from a 1920x1080 video format of the given MIME type.
     */
    private static MediaCodecInfo decoder(String name, String mimeType, int profile, int level) {
        CodecProfileLevel profileLevel = new CodecProfileLevel();
        profileLevel.profile = profile;
        profileLevel.level = level;
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, 1920, 1080);
        return MediaCodecInfoBuilder.newBuilder().setName(name)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(new CodecProfileLevel[]{profileLevel})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build();
    }

    /**
     * Sets only the fields these tests need; codecs may be null, as it is for the H.264 tracks.
     */
    private static Format video(String mimeType, String codecs, int width, int height, int bitrate) {
        return new Format.Builder().setSampleMimeType(mimeType).setCodecs(codecs)
                .setWidth(width).setHeight(height).setAverageBitrate(bitrate).build();
    }
}
