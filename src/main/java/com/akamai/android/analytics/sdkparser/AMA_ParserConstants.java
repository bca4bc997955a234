/*
 * Names the XML element and attribute keys of the player analytics configuration, whose root
 * element is given by CONFIG_XML_ROOT_NAME, along with the http and https scheme prefixes. Every
 * member is a public static final String, and the class has no behaviour.
 */
package com.akamai.android.analytics.sdkparser;

public class AMA_ParserConstants {

    public static final String TYPE = "type";

    // Config Tags
    public static final String CONFIG_XML_ROOT_NAME = "AkamaiPlayerAnalyticsConfig";

    public static final String VERSION = "version";
    public static final String IS_ACTIVE = "isActive";
    public static final String DATA = "data";

    /**
     * Both values include the "://" separator, so they are whole scheme prefixes rather than bare
     * scheme names.
     */
    public static final String HTTP_PROTOCOL = "http://";
    public static final String HTTPS_PROTOCOL = "https://";

    //rumel tags
    public static final String LOG_VERSION = "logVersion";
    public static final String LOGTYPE = "logType";
    public static final String FORMAT_VERSION = "formatVersion";
    public static final String SERVER_IP = "serverIp";
    public static final String STATISTICS = "statistics";
    public static final String IS_SESSION_WITH_REBUFFER_LIMIT = "isSessionWithRebufferLimit";


    //rumel tags
    public static final String DATA_METRICS = "dataMetrics";
    public static final String DO_LOG = "doLog";
    public static final String VALUE = "value";



    //Bucket Tags
    public static final String BUCKET_COUNT = "bucketCount";
    public static final String BUCKET_LENGTH = "bucketLength";
    public static final String BUCKET_INFO = "bucketInfo";

    public static final String SIZE = "size";
    public static final String BYTES = "bytes";

    //logging tags
    public static final String LOG_INTERVAL = "logInterval";
    public static final String LOG_TO = "logTo";
    public static final String MAX_LOG_LINE_LENGTH = "maxLogLineLength";

    //https tags
    public static final String SECURITY = "security";
    /**
     * The value is all lowercase, unlike the camelCase values of the neighbouring keys.
     */
    public static final String HASH_FUNCTION = "hashfunction";
    public static final String ITERATIONS = "iterations";


    //host details
    public static final String HOST = "host";
    public static final String PATH = "path";


    //logTo tags
    public static final String SECONDARY_LOG_TIME = "secondaryLogTime";

    //additional tags
    public static final String USE_KEY = "useKey";
    public static final String FALLBACK = "fallback";
    public static final String BEACON_VERSION = "beaconVersion";
    public static final String BEACON_ID = "beaconId";
    public static final String MATCH_RULES = "matchRules";
    public static final String MATCH = "match";
    /**
     * The constant's name and its value differ in form: the value reads "regExpIP".
     */
    public static final String REGEXIP = "regExpIP";
    public static final String NAME = "name";
    public static final String KEY = "key";
    public static final String SALT = "salt";
    /**
     * The value starts with a capital letter, unlike the other keys in this class.
     */
    public static final String VIEWER_DIAGNOSTICS = "ViewerDiagnostics";


}
