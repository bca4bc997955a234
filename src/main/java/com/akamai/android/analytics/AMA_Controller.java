package com.akamai.android.analytics;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import com.akamai.android.analytics.integrationdiagnoser.AMA_ConnectionManager;
import com.akamai.android.analytics.integrationdiagnoser.AMA_IDiagnoserConstants;
import com.akamai.android.analytics.integrationdiagnoser.AMA_IPWhitelistingEventListener;
import com.akamai.android.analytics.integrationdiagnoser.AMA_IPWhitelistingManager;
import com.akamai.android.analytics.sdkparser.AMA_ParserConstants;
import com.akamai.android.analytics.sdkparser.configparser.AMA_ConfigDataModel;
import com.akamai.android.analytics.sdkparser.configparser.AMA_ConfigXmlParser;
import com.akamai.android.analytics.sdkutils.AMA_Constants.CSMAKEYS;
import com.akamai.android.analytics.sdkutils.AMA_Logger;
import com.akamai.android.analytics.sdkutils.AMA_Utils;
import com.akamai.android.analytics.thread.AMA_ThreadEventListener;
import com.alrotro.puhutv.util.Backend;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The collector behind AkamaiMediaAnalytics. It loads the beacon configuration, keeps the values
 * the app and the player report, and turns each player event into one beacon line:
 * {@code <logTo host>/<logTo path>?e=<event>} followed by one parameter for each metric that the
 * configuration lists under the event's element (the metric's key when the statistics element has
 * useKey="1", else its name; empty values are left out). An event the configuration does not list
 * sends nothing. Events that come before the configuration has loaded are held and sent once it
 * has.
 * <p>
 * Events: init (handleSessionInit), visit, play (first handlePlaying of a session), playing (a
 * later handlePlaying), pause, resume, buffer (handleBufferEnd), seek (handleSeekEnd), bitrate,
 * error, adLoaded, adStarted, adFirstQuartile, adMidPoint, adThirdQuartile, adComplete,
 * adSkipped, adError, titleSwitch, exitBackground, end (handlePlayEnd, handlePlayEndWithPostRoll,
 * handleSessionCleanup of an unended session) and bucket (each bucketLength seconds of play, at
 * most bucketCount per session). Values are named by AMA_Constants.CSMAKEYS; times are in
 * milliseconds, stream positions in seconds.
 * <p>
 * Calls are expected on the main thread; results from other threads are posted back to it.
 */
final class AMA_Controller implements AMA_ThreadEventListener, AMA_VisitorInterface, AMA_IPWhitelistingEventListener {

    /**
     * A title counts as visited for the first time when it was not started during this long.
     */
    private static final long TITLE_VISIT_PERIOD = 24L * 60 * 60 * 1000;

    private final Context context;
    private final AMA_Logger akamaiLogger = new AMA_Logger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AMA_BeaconDispatcher beaconDispatcher;
    private final AMA_ServerIPManagerThread serverIpManager;
    private final AMA_ConnectionHandler connectionHandler = new AMA_ConnectionHandler();
    private final AMA_ConnectionSupport connectionSupport;
    private final AMA_LocationHandler locationHandler = new AMA_LocationHandler();
    private final StorageHelper storageHelper;
    private AMA_ConnectionManager diagnoser;

    /**
     * Null until the configuration has loaded.
     */
    private AMA_ConfigXmlParser config;
    private boolean configFailed;
    /**
     * Events (name and values) that came before the configuration.
     */
    private final ArrayList<Pair<String, HashMap<String, String>>> pendingEvents = new ArrayList<>();

    /**
     * Values set through the API (viewer, stream, custom data); they go with every beacon.
     */
    private final AMA_DataStore dataStore = new AMA_DataStore();
    /**
     * Values of the current session, cleared by handleSessionInit.
     */
    private final HashMap<String, String> sessionValues = new HashMap<>();
    /**
     * Data of the current ad, from handleAdLoaded/handleAdStarted until the ad ends.
     */
    private final HashMap<String, String> adInfo = new HashMap<>();
    /**
     * The beacon values being collected; the visit methods add to it.
     */
    private HashMap<String, String> beaconValues;
    private boolean locationSupport = false;

    private PluginCallBacks player;
    private boolean sessionActive;
    private boolean playStarted;
    private boolean playEnded;
    private long sessionStartTime;
    private boolean playing;
    private long playingSince;
    /**
     * Play time before playingSince.
     */
    private long playClock;
    private boolean buffering;
    private long bufferingSince;
    private int bufferCount;
    private long bufferTime;
    private int bucketNumber;

    private final Runnable bucketTask = new Runnable() {
        @Override
        public void run() {
            bucketNumber++;
            beacon("bucket");
            scheduleBucket();
        }
    };

    AMA_Controller(Context context, String configUrl) {
        this.context = context;
        storageHelper = new StorageHelper(context);
        beaconDispatcher = new AMA_BeaconDispatcher(this, "AMA_BeaconDispatcher", akamaiLogger);
        beaconDispatcher.start();
        serverIpManager = new AMA_ServerIPManagerThread(this, "AMA_ServerIPManager", akamaiLogger);
        serverIpManager.start();
        connectionSupport = new AMA_ConnectionSupport(context, connectionHandler, akamaiLogger);
        dataStore.updateDataStore(CSMAKEYS.device.toString(), Build.MODEL);
        loadConfig(Backend.url(configUrl));
        if (!AMA_InstanceManager.getInstance().getDiagnosticStatus()) {
            new AMA_IPWhitelistingManager(this, Backend.url(AMA_IDiagnoserConstants.DEFAULT_WHITELIST_URL), akamaiLogger)
                    .performWhitelistingValidation();
        }
    }

    //region => Configuration

    private void loadConfig(String configUrl) {
        // The parser ignores an invalid URL without calling back.
        if (!URLUtil.isValidUrl(configUrl)) {
            configLoaded(null);
            return;
        }
        new AMA_ConfigXmlParser() {
            @Override
            public void parserEndedDocument() {
                super.parserEndedDocument();
                postConfig(this);
            }

            @Override
            public void parserEndedDocumentWithError(String error) {
                super.parserEndedDocumentWithError(error);
                postConfig(null);
            }
        }.parseFromUrl(configUrl);
    }

    private void postConfig(final AMA_ConfigXmlParser parsed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                configLoaded(parsed);
            }
        });
    }

    /**
     * Without a log host, or with isActive 0, no beacon is sent by this collector.
     */
    private void configLoaded(AMA_ConfigXmlParser parsed) {
        String isActive = parsed == null ? null : parsed.getBeaconInfo().get(AMA_ParserConstants.IS_ACTIVE);
        if (parsed == null || TextUtils.isEmpty(parsed.getLogInfo().get(AMA_ParserConstants.HOST))
                || "0".equals(isActive) || "false".equalsIgnoreCase(isActive)) {
            akamaiLogger.error("No usable beacon configuration, beacons are off");
            configFailed = true;
            pendingEvents.clear();
            return;
        }
        config = parsed;
        Vector<String> lines = new Vector<>();
        for (Pair<String, HashMap<String, String>> event : pendingEvents) {
            addBeaconLine(lines, event.first, event.second);
        }
        pendingEvents.clear();
        sendLines(lines);
        scheduleBucket();
        startDiagnoserIfReady();
    }

    //endregion

    //region => Beacons

    private void beacon(String event) {
        if (configFailed) {
            return;
        }
        HashMap<String, String> values = collectValues();
        if (config == null) {
            pendingEvents.add(new Pair<>(event, values));
            return;
        }
        Vector<String> lines = new Vector<>();
        addBeaconLine(lines, event, values);
        sendLines(lines);
    }

    private void sendLines(Vector<String> lines) {
        if (!lines.isEmpty()) {
            beaconDispatcher.sendLines(lines);
        }
    }

    /**
     * The values at the time of the event.
     */
    private HashMap<String, String> collectValues() {
        beaconValues = new HashMap<>(dataStore.getDataStore());
        beaconValues.putAll(sessionValues);
        beaconValues.putAll(adInfo);
        connectionHandler.accept(this);
        locationHandler.accept(this);
        putValue(beaconValues, CSMAKEYS.serverIp, serverIpManager.getServerIp());
        putValue(beaconValues, CSMAKEYS.playClock, playClock());
        putValue(beaconValues, CSMAKEYS.bufferCount, bufferCount);
        putValue(beaconValues, CSMAKEYS.bufferTime, bufferTime);
        putValue(beaconValues, CSMAKEYS.bucketNumber, bucketNumber);
        if (player != null) {
            putValue(beaconValues, CSMAKEYS.streamHeadPosition, player.streamHeadPosition());
        }
        return beaconValues;
    }

    private void addBeaconLine(Vector<String> lines, String event, HashMap<String, String> values) {
        HashMap<String, AMA_ConfigDataModel> metrics = config.getEventMetrics().get(event);
        if (metrics == null) {
            return;
        }
        HashMap<String, String> beaconInfo = config.getBeaconInfo();
        HashMap<String, String> logInfo = config.getLogInfo();
        putValue(values, CSMAKEYS.beaconId, beaconInfo.get(AMA_ParserConstants.BEACON_ID));
        putValue(values, CSMAKEYS.beaconVersion, beaconInfo.get(AMA_ParserConstants.BEACON_VERSION));
        putValue(values, CSMAKEYS.logVersion, logInfo.get(AMA_ParserConstants.LOG_VERSION));
        putValue(values, CSMAKEYS.formatVersion, logInfo.get(AMA_ParserConstants.FORMAT_VERSION));
        String diagnosticsId = values.remove(CSMAKEYS.viewerDiagnosticsId.toString());
        putValue(values, CSMAKEYS.viewerDiagnosticsId, hashViewerDiagnosticsId(diagnosticsId));

        String path = logInfo.get(AMA_ParserConstants.PATH);
        StringBuilder line = new StringBuilder(logInfo.get(AMA_ParserConstants.HOST).replaceAll("/+$", ""))
                .append('/').append(path == null ? "" : path.replaceAll("^/+", ""))
                .append("?e=").append(Uri.encode(event));
        // Sorted by name, so the parameter order is the same for every line.
        for (Map.Entry<String, AMA_ConfigDataModel> metric : new TreeMap<>(metrics).entrySet()) {
            String value = metricValue(metric.getKey(), metric.getValue(), values);
            if (!TextUtils.isEmpty(value)) {
                String key = metric.getValue().getKey();
                String name = config.shouldUseKey() && !TextUtils.isEmpty(key) ? key : metric.getKey();
                line.append('&').append(Uri.encode(name)).append('=').append(Uri.encode(value));
            }
        }
        lines.add(line.toString());
    }

    /**
     * The named value, else the fallback's; with a regExpIP only the first match is kept (none
     * when it does not match), and a size limit cuts it to that many characters.
     */
    private String metricValue(String name, AMA_ConfigDataModel metric, HashMap<String, String> values) {
        String value = values.get(name);
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(metric.getFallbackName())) {
            value = values.get(metric.getFallbackName());
        }
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(metric.getRegExpString())) {
            try {
                Matcher matcher = Pattern.compile(metric.getRegExpString()).matcher(value);
                value = matcher.find() ? matcher.group() : null;
            } catch (RuntimeException e) {
                akamaiLogger.error("Invalid regExpIP for " + name + ": " + e.getMessage());
                value = null;
            }
        }
        if (value != null && metric.getSizeLimit() >= 0 && value.length() > metric.getSizeLimit()) {
            value = value.substring(0, metric.getSizeLimit());
        }
        return value;
    }

    /**
     * The diagnostics ID is sent only hashed with the configuration's salt
     * ({@code <salt value="..." hashfunction="SHA-256" iterations="n"/>}): digest of salt + ID,
     * digested again iterations - 1 times, as hex. Without a salt it is not sent.
     */
    private String hashViewerDiagnosticsId(String diagnosticsId) {
        HashMap<String, String> salt = config.getSecurityInfo().get(AMA_ParserConstants.VIEWER_DIAGNOSTICS);
        if (TextUtils.isEmpty(diagnosticsId) || salt == null || TextUtils.isEmpty(salt.get(AMA_ParserConstants.VALUE))) {
            return null;
        }
        try {
            String hashFunction = salt.get(AMA_ParserConstants.HASH_FUNCTION);
            MessageDigest digest = MessageDigest.getInstance(TextUtils.isEmpty(hashFunction) ? "SHA-256" : hashFunction);
            long iterations = Math.max(1, toLong(salt.get(AMA_ParserConstants.ITERATIONS)));
            byte[] hash = (salt.get(AMA_ParserConstants.VALUE) + diagnosticsId).getBytes("UTF-8");
            for (long i = 0; i < iterations; i++) {
                hash = digest.digest(hash);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            akamaiLogger.error("Could not hash the viewer diagnostics ID: " + e.getMessage());
            return null;
        }
    }

    /**
     * While playing, the next bucket beacon is due when the play clock reaches the end of the
     * current bucket.
     */
    private void scheduleBucket() {
        mainHandler.removeCallbacks(bucketTask);
        if (config == null || !playing) {
            return;
        }
        long bucketLength = toLong(config.getBucketInfo().get(AMA_ParserConstants.BUCKET_LENGTH)) * 1000;
        long bucketCount = toLong(config.getBucketInfo().get(AMA_ParserConstants.BUCKET_COUNT));
        if (bucketLength > 0 && bucketNumber < bucketCount) {
            mainHandler.postDelayed(bucketTask, Math.max(0, (bucketNumber + 1) * bucketLength - playClock()));
        }
    }

    /**
     * 0 for a missing or non-numeric value.
     */
    private static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void putValue(HashMap<String, String> values, CSMAKEYS key, Object value) {
        if (value != null) {
            values.put(key.toString(), value.toString());
        }
    }

    //endregion

    //region => Data providers

    @Override
    public void visit(AMA_ConnectionHandler handler) {
        beaconValues.putAll(handler.submitInformation());
    }

    /**
     * Location goes with a beacon only while location support is on and a location is known.
     */
    @Override
    public void visit(AMA_LocationHandler handler) {
        Location location = locationSupport ? lastKnownLocation() : null;
        if (location != null) {
            handler.updateCoordinates(location);
            beaconValues.putAll(handler.submitInformation());
        }
    }

    private Location lastKnownLocation() {
        if (!AMA_Utils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            akamaiLogger.debug("No location: " + e.getMessage());
            return null;
        }
    }

    //endregion

    //region => Play clock

    private long playClock() {
        return playClock + (playing ? SystemClock.elapsedRealtime() - playingSince : 0);
    }

    /**
     * The clock runs only once play has started.
     */
    private void startPlayClock() {
        if (playStarted && !playing) {
            playing = true;
            playingSince = SystemClock.elapsedRealtime();
        }
        scheduleBucket();
    }

    private void stopPlayClock() {
        if (playing) {
            playClock += SystemClock.elapsedRealtime() - playingSince;
            playing = false;
        }
        mainHandler.removeCallbacks(bucketTask);
    }

    /**
     * Buffering before play has started is start-up time, not rebuffering.
     */
    private void endBuffering() {
        if (buffering && playStarted) {
            bufferCount++;
            bufferTime += SystemClock.elapsedRealtime() - bufferingSince;
        }
        buffering = false;
    }

    //endregion

    //region => Player events

    void handleSessionInit(PluginCallBacks callbacks) {
        stopPlayClock();
        player = callbacks;
        sessionActive = true;
        playStarted = false;
        playEnded = false;
        sessionStartTime = SystemClock.elapsedRealtime();
        playClock = 0;
        buffering = false;
        bufferCount = 0;
        bufferTime = 0;
        bucketNumber = 0;
        sessionValues.clear();
        adInfo.clear();
        putValue(sessionValues, CSMAKEYS.sessionId, UUID.randomUUID());
        String streamUrl = dataStore.getValueForKey(CSMAKEYS.streamURL.toString());
        if (!TextUtils.isEmpty(streamUrl)) {
            putValue(sessionValues, CSMAKEYS.isFirstTitleVisit, isFirstTitleVisit(streamUrl) ? "1" : "0");
        }
        startDiagnoserIfReady();
        beacon("init");
    }

    private boolean isFirstTitleVisit(String title) {
        long now = System.currentTimeMillis();
        storageHelper.deleteExpiredData();
        boolean firstVisit = storageHelper.lastAccessTime(title) == 0;
        storageHelper.addOrUpdate(title, now, now + TITLE_VISIT_PERIOD);
        return firstVisit;
    }

    void handleVisit() {
        beacon("visit");
    }

    void handlePlaying() {
        if (!sessionActive || playing) {
            return;
        }
        endBuffering();
        boolean firstPlay = !playStarted;
        playStarted = true;
        startPlayClock();
        if (firstPlay) {
            putValue(sessionValues, CSMAKEYS.startupTime, SystemClock.elapsedRealtime() - sessionStartTime);
            beacon("play");
        } else {
            beacon("playing");
        }
    }

    void handlePause() {
        if (!sessionActive) {
            return;
        }
        stopPlayClock();
        beacon("pause");
    }

    void handleResume(boolean toResumeBuffering) {
        if (!sessionActive) {
            return;
        }
        if (toResumeBuffering) {
            endBuffering();
        }
        startPlayClock();
        beacon("resume");
    }

    void handleBufferStart() {
        if (!sessionActive || buffering) {
            return;
        }
        stopPlayClock();
        buffering = true;
        bufferingSince = SystemClock.elapsedRealtime();
    }

    void handleBufferEnd() {
        if (!sessionActive || !buffering) {
            return;
        }
        endBuffering();
        startPlayClock();
        beacon("buffer");
    }

    void handleSeekStart(float fromSeekPosition) {
        if (sessionActive) {
            putValue(sessionValues, CSMAKEYS.seekFrom, fromSeekPosition);
        }
    }

    void handleSeekEnd(float toSeekPosition) {
        if (!sessionActive) {
            return;
        }
        putValue(sessionValues, CSMAKEYS.seekTo, toSeekPosition);
        beacon("seek");
    }

    void handleBitRateSwitch(int bitrate) {
        if (!sessionActive) {
            return;
        }
        putValue(sessionValues, CSMAKEYS.bitrate, bitrate);
        beacon("bitrate");
    }

    void handleError(String errorMessage) {
        if (!sessionActive) {
            return;
        }
        putValue(sessionValues, CSMAKEYS.errorMessage, errorMessage);
        beacon("error");
    }

    void handleAdLoaded(HashMap<String, String> adInfo) {
        adEvent("adLoaded", adInfo);
    }

    void handleAdStarted(HashMap<String, String> adInfo) {
        adEvent("adStarted", adInfo);
    }

    void handleAdFirstQuartile() {
        adEvent("adFirstQuartile", null);
    }

    void handleAdMidPoint() {
        adEvent("adMidPoint", null);
    }

    void handleAdThirdQuartile() {
        adEvent("adThirdQuartile", null);
    }

    void handleAdComplete() {
        adEvent("adComplete", null);
        adInfo.clear();
    }

    void handleAdSkipped() {
        adEvent("adSkipped", null);
        adInfo.clear();
    }

    void handleAdError() {
        adEvent("adError", null);
        adInfo.clear();
    }

    private void adEvent(String event, HashMap<String, String> info) {
        if (!sessionActive) {
            return;
        }
        if (info != null) {
            adInfo.putAll(info);
        }
        beacon(event);
    }

    void handleTitleSwitch(HashMap<String, String> customData) {
        if (customData != null) {
            dataStore.updateDataStore(customData);
        }
        if (sessionActive) {
            beacon("titleSwitch");
        }
    }

    void handleFullScreen(boolean isFullScreen) {
        dataStore.updateDataStore(CSMAKEYS.isFullScreen.toString(), isFullScreen ? "1" : "0");
    }

    void handleExitBackground() {
        if (sessionActive) {
            beacon("exitBackground");
        }
    }

    void handlePlayEnd(String endReason) {
        if (!sessionActive) {
            return;
        }
        endPlay(endReason);
        sessionActive = false;
    }

    /**
     * The session stays open for the post-roll ad's events.
     */
    void handlePlayEndWithPostRoll(String endReason) {
        if (sessionActive) {
            endPlay(endReason);
        }
    }

    private void endPlay(String endReason) {
        if (playEnded) {
            return;
        }
        playEnded = true;
        endBuffering();
        stopPlayClock();
        putValue(sessionValues, CSMAKEYS.endReason, endReason);
        beacon("end");
    }

    /**
     * Ends the session (sending its end beacon if play has not ended) and the diagnoser
     * connection. A later handleSessionInit starts a new session.
     */
    void handleSessionCleanup() {
        handlePlayEnd("Session Cleanup");
        player = null;
        if (diagnoser != null) {
            diagnoser.closeDiagnoserConnection();
            akamaiLogger.setDiagnoser(null);
            diagnoser = null;
        }
    }

    //endregion

    //region => Settings

    void setData(String key, String value) {
        dataStore.updateDataStore(key, value);
    }

    void setLoaderInformation(String loaderName) {
        dataStore.updateDataStore(CSMAKEYS.loaderName.toString(), loaderName);
    }

    void setStreamDuration(int duration) {
        dataStore.updateDataStore(CSMAKEYS.streamDuration.toString(), Integer.toString(duration));
    }

    /**
     * No metric reads the manifest, so the SDK neither fetches it nor keeps the content it is
     * given (setURLManifestContent).
     */
    void setStreamURL(String streamURL, boolean shouldSDKFetchManifest) {
        dataStore.updateDataStore(CSMAKEYS.streamURL.toString(), streamURL);
        if (serverIpManager.isServerIpEnabled() && !TextUtils.isEmpty(streamURL)) {
            serverIpManager.initServerIp(streamURL);
        }
    }

    void setURLManifestContent(String manifestContent) {
        akamaiLogger.debug("Manifest content received, no metric uses it");
    }

    void setViewerId(String viewerId) {
        dataStore.updateDataStore(CSMAKEYS.viewerId.toString(), viewerId);
    }

    /**
     * Kept as given; beacons carry it hashed.
     */
    void setViewerDiagnosticsId(String diagnosticsId) {
        dataStore.updateDataStore(CSMAKEYS.viewerDiagnosticsId.toString(), diagnosticsId);
    }

    void enableDebugLogging() {
        akamaiLogger.enableLogging(true);
    }

    void disableDebugLogging() {
        akamaiLogger.enableLogging(false);
    }

    void enableLocationSupport() {
        locationSupport = true;
    }

    void disableLocationSupport() {
        locationSupport = false;
    }

    void enableServerIPLookUp() {
        serverIpManager.setServerIpEnabled(true);
    }

    void disableServerIPLookUp() {
        serverIpManager.setServerIpEnabled(false);
    }

    //endregion

    //region => Logging and diagnoser

    void logMessage(String logLevel, String message) {
        akamaiLogger.logMessage(logLevel, message);
    }

    /**
     * Sent as {api: category, value: message}, the shape AMA_Logger uses; dropped while no
     * diagnoser runs (the device is not whitelisted).
     */
    void sendMessageToDiagnoser(String category, HashMap<String, Object> message) {
        if (diagnoser != null) {
            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("api", category);
            bundle.put("value", message);
            diagnoser.sendMessage(bundle);
        }
    }

    /**
     * Called on the whitelisting thread.
     */
    @Override
    public void whitelistCheckPerformed(boolean isIPWhitelisted) {
        if (isIPWhitelisted) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startDiagnoserIfReady();
                }
            });
        }
    }

    /**
     * On a whitelisted device a diagnoser runs for each session, from the time both the session
     * and the configuration exist: its handshake names the beacon ID and the session ID, and it
     * reads them only before the connection is established. The details go one name-value pair
     * per message, as the diagnoser reads them.
     */
    private void startDiagnoserIfReady() {
        if (diagnoser != null || !sessionActive || config == null
                || !AMA_InstanceManager.getInstance().getDiagnosticStatus()) {
            return;
        }
        diagnoser = new AMA_ConnectionManager(akamaiLogger);
        diagnoser.setDiagnoserServerUrl(Backend.url(AMA_IDiagnoserConstants.DEFAULT_DIAGNOSTICS_URL));
        akamaiLogger.setDiagnoser(diagnoser);
        HashMap<String, String> details = new HashMap<>();
        details.put(AMA_IDiagnoserConstants.HANDSHAKEDATA_BEACONID,
                config.getBeaconInfo().get(AMA_ParserConstants.BEACON_ID));
        details.put(AMA_IDiagnoserConstants.HANDSHAKEDATA_SESSIONID,
                sessionValues.get(CSMAKEYS.sessionId.toString()));
        details.put(AMA_IDiagnoserConstants.HANDSHAKEDATA_STREAMURL,
                dataStore.getValueForKey(CSMAKEYS.streamURL.toString()));
        details.put(AMA_IDiagnoserConstants.HANDSHAKEDATA_DEVICE, Build.MODEL);
        for (Map.Entry<String, String> detail : details.entrySet()) {
            if (!TextUtils.isEmpty(detail.getValue())) {
                HashMap<String, Object> message = new HashMap<>();
                message.put(detail.getKey(), detail.getValue());
                diagnoser.sendMessage(message);
            }
        }
    }

    /**
     * The beacon and server IP threads run for the life of this collector; nothing waits on them.
     */
    @Override
    public void handleThreadUpdateCallback() {
        akamaiLogger.debug("An analytics worker thread has stopped");
    }

    //endregion
}
