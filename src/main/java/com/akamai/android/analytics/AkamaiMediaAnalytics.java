package com.akamai.android.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * Public entry point that forwards every player event to one controller. For non-loader
 * integrations, most calls are first logged and echoed to the diagnoser as a message naming the
 * method and its parameters. The controller call itself happens in every case.
 */
public final class AkamaiMediaAnalytics {

    private AMA_Controller mediaAnalytics = null;
    /**
     * Set only by setLoaderInformation and never cleared. Once a loader registers, logging and
     * diagnoser reports stop for the life of this instance.
     */
    private boolean loaderBasedIntegration = false;
    /**
     * Tag passed to logMessage for every API trace line.
     */
    private String api = "API";
    /**
     * Key of the first of the two entries in every diagnoser message. Renaming it changes the
     * shape of every report.
     */
    private String methodName = "methodName";
    /**
     * Key of the second entry, holding the per-call parameter map.
     */
    private String parameters = "parameters";
    /**
     * Category passed as the first argument to every sendMessageToDiagnoser call.
     */
    private String reportAPI = "reportAPI";

    public AkamaiMediaAnalytics(Context context, String configuration) {
        // Built once here and never replaced or set to null afterwards. Every method below
        // dereferences it without a check.
        mediaAnalytics = new AMA_Controller(context, configuration);
    }

    /**
     * Wraps one API call as a two-entry map, e.g. {methodName=handleBitRateSwitch,
     * parameters={newBitRate=800}}. Calls with no arguments pass an empty map rather than null.
     * The parameter map is stored by reference, not copied.
     */
    private HashMap<String, Object> getDiagnoserMessage(String methodNameString, HashMap<String, Object> parametersHashMap)
    {
        HashMap<String, Object> message = new HashMap<String, Object>();
        message.put(methodName, methodNameString);
        message.put(parameters, parametersHashMap);
        return message;
    }

    /**
     * Disable debug logging.
     */
    public void disableDebugLogging() {

        // Pattern shared by most methods below. The trace line and diagnoser report are sent only
        // for non-loader integrations, and the controller call then runs regardless.
        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "disableDebugLogging()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("disableDebugLogging", new HashMap<>()));
        }
        mediaAnalytics.disableDebugLogging();
    }

    /**
     * Disable the gathering of location information.
     */
    public void disableLocationSupport() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "disableLocationSupport()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("disableLocationSupport", new HashMap<>()));
        }
        mediaAnalytics.disableLocationSupport();
    }

    /**
     * Disable Server IP Lookup.
     */
    public void disableServerIpLookup() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "disableServerIpLookup()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("disableServerIpLookup", new HashMap<>()));
        }
        mediaAnalytics.disableServerIPLookUp();
    }

    /**
     * Enable debug logging.
     */
    public void enableDebugLogging() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "enableDebugLogging()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("enableDebugLogging", new HashMap<>()));
        }
        mediaAnalytics.enableDebugLogging();
    }

    /**
     * Enable the gathering of location information.
     */
    public void enableLocationSupport() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "enableLocationSupport()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("enableLocationSupport", new HashMap<>()));
        }
        mediaAnalytics.enableLocationSupport();
    }

    /**
     * Enable Server IP Lookup.
     */
    public void enableServerIpLookup() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "enableServerIpLookup()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("enableServerIpLookup", new HashMap<>()));
        }
        mediaAnalytics.enableServerIPLookUp();
    }

    /**
     * Indicate that the ad has completed.
     */
    public void handleAdComplete() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleAdComplete()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleAdComplete", new HashMap<>()));
        }
        mediaAnalytics.handleAdComplete();
    }

    /**
     * Indicate that an ad error occurred.
     */
    public void handleAdError() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleAdError()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleAdError", new HashMap<>()));
        }
        mediaAnalytics.handleAdError();
    }

    /**
     * Indicate that first quartile of the ad has been watched
     */
    public void handleAdFirstQuartile() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleAdFirstQuartile()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleAdFirstQuartile", new HashMap<>()));
        }
        mediaAnalytics.handleAdFirstQuartile();
    }

    /**
     This indicates both an ad info is loaded and specifies what the ad info is.
     @param adInfo The vendor specific object, specifying custom data to be reported for this video ad.
     */
    public void handleAdLoaded(HashMap<String, String> adInfo) {
        // A null adInfo becomes an empty map before both reporting and forwarding. Neither the
        // diagnoser message nor the controller receives null from this method.
        if (adInfo == null)
            adInfo = new HashMap<>();
        if (!loaderBasedIntegration) {
            // The log line names the parameter rather than printing its contents, unlike
            // handleAdStarted.
            mediaAnalytics.logMessage(api, "handleAdLoaded(adInfo)");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("adInfoObject", adInfo);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleAdLoaded", messageData));
        }
        mediaAnalytics.handleAdLoaded(adInfo);
    }


    /**
     * Indicate that the midpoint of the ad has been watched.
     */
    public void handleAdMidPoint() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleAdMidPoint()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleAdMidPoint", new HashMap<>()));
        }
        mediaAnalytics.handleAdMidPoint();
    }

    /**
     * This indicates that the user skipped the ad.
     */
    public void handleAdSkipped() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleAdSkipped()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleAdSkipped", new HashMap<>()));
        }
        mediaAnalytics.handleAdSkipped();
    }

    /** This indicates both that an ad is started and specifies what the ad is.
     @param adInfo The vendor specific object, specifying custom data to be reported for this video ad.
     */
    public void handleAdStarted(HashMap<String, String> adInfo) {
        // Same null-to-empty substitution as handleAdLoaded, applied before logging, reporting and
        // forwarding.
        if (adInfo == null)
            adInfo = new HashMap<>();
        if (!loaderBasedIntegration) {
            // The map is printed through its toString, e.g. "handleAdStarted({adId=42})" for a
            // one-entry map.
            mediaAnalytics.logMessage(api, "handleAdStarted(" + adInfo + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("adInfoObject", adInfo);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleAdStarted", messageData));
        }
        mediaAnalytics.handleAdStarted(adInfo);
    }

    /**
     * Indicate that the third quartile of the ad has been watched
     */
    public void handleAdThirdQuartile() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleAdThirdQuartile()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleAdThirdQuartile", new HashMap<>()));
        }
        mediaAnalytics.handleAdThirdQuartile();
    }

    /**
     * When a bitrate switch occurs, indicate that.
     * @param bitrate The new bitrate after the change.
     */
    public void handleBitRateSwitch(int bitrate) {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleBitRateSwitch(" + bitrate + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("newBitRate",bitrate);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleBitRateSwitch", messageData));
        }
        mediaAnalytics.handleBitRateSwitch(bitrate);
    }

    /**
     * Call this method whenever you need to indicate that the buffering has ended.
     */
    public void handleBufferEnd() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleBufferEnd()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleBufferEnd", new HashMap<>()));
        }
        mediaAnalytics.handleBufferEnd();
    }

    /**
     * Indicate that the video started buffering.
     */
    public void handleBufferStart() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleBufferStart()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleBufferStart", new HashMap<>()));
        }
        mediaAnalytics.handleBufferStart();
    }

    /** Indicate that an error occurred.
     @param errorMessage Description of the error.
     */
    public void handleError(String errorMessage) {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleError(" + errorMessage + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("errorMessage", errorMessage);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleError", messageData));
        }
        mediaAnalytics.handleError(errorMessage);
    }

    /**
     Indicate that the app has left the background.
     */
    public void handleExitBackground() {
        // Forwarded directly, with no log line or diagnoser report whatever the value of
        // loaderBasedIntegration.
        mediaAnalytics.handleExitBackground();
    }

    /**
     * Called when the player enters or exits full screen mode.
     @param isFullScreen Indicates if the player is in full screen mode
     */
    public void handleFullScreen(boolean isFullScreen)
    {
        // Forwarded directly, with no log line or diagnoser report, as in handleExitBackground.
        mediaAnalytics.handleFullScreen(isFullScreen);
    }

    /**
     * Indicate that pause has been called on the video.
     */
    public void handlePause() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handlePause()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handlePause", new HashMap<>()));
        }
        mediaAnalytics.handlePause();
    }

    /**
     * Indicate that the player has stopped playing the content.
     @param endReason A description of the reason for the end of play.
     */
    public void handlePlayEnd(String endReason) {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handlePlayEnd(" + endReason + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("endReason", endReason);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handlePlayEnd", messageData));
        }
        mediaAnalytics.handlePlayEnd(endReason);
    }

    /** Call this method when the video has ended and a post roll ad has been triggered.
     @param endReason A description of the reason for end of play.
     */
    public void handlePlayEndWithPostRoll(String endReason) {
        // Forwarded directly with no trace or report. This differs from handlePlayEnd, which logs
        // and reports endReason for non-loader integrations.
        mediaAnalytics.handlePlayEndWithPostRoll(endReason);
    }

    /**
     * Indicate that playback continued.
     */
    public void handlePlaying() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handlePlaying()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handlePlaying", new HashMap<>()));
        }
        mediaAnalytics.handlePlaying();
    }

    /** Indicate that playback resumed.
     @param toResumeBuffering Boolean flag showing if we are resuming from buffering.
     */
    public void handleResume(boolean toResumeBuffering) {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleResume(" + toResumeBuffering + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("isResumeBuffering", toResumeBuffering);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleResume", messageData));
        }
        mediaAnalytics.handleResume(toResumeBuffering);
    }

    /** Indicate that the video seeking finished.
     @param toSeekPosition New position of seek.
     */
    public void handleSeekEnd(float toSeekPosition) {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleSeekEnd(" + toSeekPosition + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            // The new position is reported under "toStrHead", which differs from the parameter
            // name. handleSeekStart uses "fromStrHead" for the old position.
            messageData.put("toStrHead", toSeekPosition);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleSeekEnd", messageData));
        }
        mediaAnalytics.handleSeekEnd(toSeekPosition);
    }

    /** Indicate that video seeking started.
     @param fromSeekPosition Old position of seek.
     */
    public void handleSeekStart(float fromSeekPosition) {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleSeekStart(" + fromSeekPosition + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("fromStrHead", fromSeekPosition);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleSeekStart", messageData));
        }
        mediaAnalytics.handleSeekStart(fromSeekPosition);
    }

    /**
     * Indicate that the session ended.
     */
    public void handleSessionCleanup() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleSessionCleanup()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleSessionCleanup", new HashMap<>()));
        }
        mediaAnalytics.handleSessionCleanup();
    }

    /** Indicate that a session started and specify the data provider for video info.
     @param dataProvider Callbacks providing the video details.
     */
    public void handleSessionInit(PluginCallBacks dataProvider) {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleSessionInit(dataProvider)");
            HashMap<String, Object> messageData = new HashMap<>();
            // The callbacks object itself is not reported. An empty map keeps the
            // "akamaiCallbacks" key present while its contents are left out; the real dataProvider
            // still goes to the controller.
            messageData.put("akamaiCallbacks", new HashMap<>());
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleSessionInit", messageData));
        }
        mediaAnalytics.handleSessionInit(dataProvider);
    }

    /** This indicates that the video content has switched directly from main content
     to either another section of content or to an ad and from an ad to content.
     @param customData Metadata for this video title.
     */
    public void handleTitleSwitch(HashMap<String, String> customData) {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleTitleSwitch(customData)");
            HashMap<String, Object> messageData = new HashMap<>();
            // Unlike the ad methods, customData is reported and forwarded as given, with no null
            // substitution.
            messageData.put("customData", customData);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleTitleSwitch", messageData));
        }
        mediaAnalytics.handleTitleSwitch(customData);
    }

    /**
     * Call this method whenever the user clicks on the page tagged for mediaAnalytics.
     */
    public void handleVisit() {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "handleVisit()");
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("handleVisit", new HashMap<>()));
        }
        mediaAnalytics.handleVisit();
    }

    /** Set a value for a given key.
     @param key Key to store the value against.
     @param value Value to store for the key.
     */
    public void setData(String key, String value) {

        if (!loaderBasedIntegration) {
            // Both key and value appear verbatim in the log line and in the report.
            mediaAnalytics.logMessage(api, "setData(" + key + "," + value + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("key", key);
            messageData.put("value", value);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("setData", messageData));
        }
        mediaAnalytics.setData(key, value);
    }

    /**
     THIS IS A SPECIAL API ONLY FOR AKAMAI LOADER INTEGRATIONS.
     ALL OTHERS PLEASE DO NOT USE!!!

     Loader name. Loader should use this API to send their name.
     @param loaderName Loader's name and the version of the loader.
     */
    public void setLoaderInformation(String loaderName)
    {
        // The flag is set before forwarding, so this call produces no trace or report. Every later
        // call on this instance also skips them.
        loaderBasedIntegration = true;
        mediaAnalytics.setLoaderInformation(loaderName);
    }

    /** Report to AMA the duration of the stream.
     @param duration Stream duration.
     */
    public void setStreamDuration(int duration)
    {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "setStreamDuration(" + duration + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("duration", duration);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("setStreamDuration", messageData));
        }
        mediaAnalytics.setStreamDuration(duration);
    }

    /**
     * Report to AMA the URL for the stream currently being played.
     @param streamURL The URL of the stream currently being played.
     @param shouldSDKFetchManifest Tell the SDK does the plugin want SDK to download the manifest.
     */
    public void setStreamURL(String streamURL, boolean shouldSDKFetchManifest)
    {

        if (!loaderBasedIntegration) {
            // The full stream URL is written to the log and included in the report.
            mediaAnalytics.logMessage(api, "setStreamURL(" + streamURL + "," + shouldSDKFetchManifest + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("url", streamURL);
            messageData.put("shouldSDKFetchManifest", shouldSDKFetchManifest);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("setStreamURL", messageData));
        }
        mediaAnalytics.setStreamURL(streamURL, shouldSDKFetchManifest);
    }

    /**
     * Report to the SDK the contents of the manifest.
     @param manifestContent The contents of the manifest file.
     */
    public void setURLManifestContent(String manifestContent)
    {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "setURLManifestContent(manifestContent)");
            HashMap<String, Object> messageData = new HashMap<>();
            // An empty map stands in for the manifest text. The report records that the call
            // happened without carrying the manifest, which can be large; the full content still
            // reaches the controller below.
            messageData.put("manifestContent", new HashMap<>());
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("setURLManifestContent", messageData));
        }
        mediaAnalytics.setURLManifestContent(manifestContent);
    }

    /** Diagnostics ID to be associated with the viewer.
     @param diagnosticsId Diagnostics Id.
     */
    public void setViewerDiagnosticsId(String diagnosticsId)
    {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "setViewerDiagnosticsId(" + diagnosticsId + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("diagnosticsId", diagnosticsId);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("setViewerDiagnosticsId", messageData));
        }
        mediaAnalytics.setViewerDiagnosticsId(diagnosticsId);
    }

    /** Viewer ID to be associated with the current viewer.
     @param viewerIdValue Viewer Id value.
     */
    public void setViewerId(String viewerIdValue)
    {

        if (!loaderBasedIntegration) {
            mediaAnalytics.logMessage(api, "setViewerId(" + viewerIdValue + ")");
            HashMap<String, Object> messageData = new HashMap<>();
            messageData.put("viewerId", viewerIdValue);
            mediaAnalytics.sendMessageToDiagnoser(reportAPI, getDiagnoserMessage("setViewerId", messageData));
        }
        mediaAnalytics.setViewerId(viewerIdValue);
    }

}
