package com.akamai.android.analytics.sdkutils;

/**
 * Names shared across the SDK.
 */
public final class AMA_Constants {

    private AMA_Constants() {
    }

    /**
     * Names of the values a beacon can carry. A metric of the configuration
     * ({@code <data name="..." key="..."/>}) names one of these; ad and custom data keys
     * (handleAdLoaded/handleAdStarted, setData, handleTitleSwitch) can be named as well.
     */
    public enum CSMAKEYS {
        // connection (AMA_ConnectionHandler) and location (AMA_LocationHandler)
        connectionType, mobileoperator, signalstrength, cellid, latitude, longitude,
        // configuration
        beaconId, beaconVersion, logVersion, formatVersion,
        // viewer, stream and session
        viewerId, viewerDiagnosticsId, sessionId, streamURL, streamDuration, serverIp, device,
        loaderName, isFirstTitleVisit, isFullScreen,
        // playback
        streamHeadPosition, playClock, startupTime, bufferCount, bufferTime, seekFrom, seekTo,
        bitrate, bucketNumber, endReason, errorMessage
    }
}
