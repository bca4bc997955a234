package com.akamai.android.analytics.integrationdiagnoser;

/**
 * These strings are matched exactly against server replies, bundle keys and JSON field names.
 * Changing one changes what is sent or recognised.
 */
public class AMA_IDiagnoserConstants {

    /**
     * This constant holds the default white listing endpoint server
     * url of integration diagnoser.
     */
    public static final String DEFAULT_WHITELIST_URL = "https://ipman.analytics.example/";
    public static final String WHITELIST_API = "ama_id_whitelist";

    /**
     * This constant holds the default diagnostics endpoint server
     * url of integration diagnoser.
     */
    public static final String DEFAULT_DIAGNOSTICS_URL = "https://idiagnoser.analytics.example/";
    /**
     * Sent as the apikey query value, e.g. "?apikey=ama_id_handshake". PAYLOAD_API is used for the
     * payload and payload-close URLs.
     */
    public static final String HANDSHAKE_API = "ama_id_handshake";
    public static final String PAYLOAD_API = "ama_id_payload";

    /**
     * Response received from various data channel
     */
    public static final String RESPONSE_NONE = "NOREQUEST";
    public static final String RESPONSE_WAIT = "WAIT";
    /**
     * Matched case-sensitively in the handshake status switch. ERROR and DISCONNECTED are also
     * compared ignoring case on the data channel.
     */
    public static final String RESPONSE_ESTABLISHED = "ESTABLISHED";
    public static final String RESPONSE_ERROR = "ERROR";
    public static final String RESPONSE_DISCONNECTED = "DISCONNECTED";
    public static final String RESPONSE_RECORDED = "RECORDED";
    public static final String RESPONSE_REFUSED = "REFUSED";

    /**
     * Schema template for holding app metadata in the handshake data channel
     */
    public static final String HANDSHAKEDATA_BEACONID = "bid";
    public static final String HANDSHAKEDATA_SESSIONID = "sid";
    public static final String HANDSHAKEDATA_TITLE = "title";
    public static final String HANDSHAKEDATA_STREAMURL = "stream_url";
    public static final String HANDSHAKEDATA_DEVICE = "device";
    public static final String HANDSHAKEDATA_VERSION = "version";

    public static final String API_KEY = "apikey";

    /**
     * Interval between handshake requests to diagnoser endpoint
     */
    public static final int HANDSHAKE_INTERVAL = 2000;
    /**
     * 180000 ms is 3 minutes, used instead of the 2000 ms interval after REFUSED.
     */
    public static final int HANDSHAKE_INTERVAL_AFTER_REFUSE = 180000;

    /**
     * Status values for handshake / dataChannel
     */
    public static final String STATUS_CLOSED = "CLOSED";
    /**
     * Must match the case labels in sendMessage, or incoming messages are dropped.
     * STATUS_ESTABLISHED shares its text with RESPONSE_ESTABLISHED.
     */
    public static final String STATUS_REGISTERED = "REGISTERED";
    public static final String STATUS_ESTABLISHED = "ESTABLISHED";
}
