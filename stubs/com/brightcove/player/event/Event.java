// Stand-in for the Brightcove Player SDK's Event (Brightcove's SDK is not served by any public
// registry): a named player event with its properties.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {

    public static final String SOURCE = "source";
    public static final String PLAYHEAD_POSITION = "playheadPosition";
    public static final String DURATION = "duration";
    public static final String SEEK_POSITION = "seekPosition";
    public static final String VIDEO_WIDTH = "width";
    public static final String VIDEO_HEIGHT = "height";
    public static final String CUE_POINT = "cue_point";
    public static final String CUE_POINTS = "cue_points";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String LANGUAGES = "languages";
    public static final String TRACKS = "tracks";
    public static final String SELECTED_TRACK = "selectedTrack";
    public static final String ERROR = "error";
    public static final String ERROR_MESSAGE = "errorMessage";

    /** The event's values by property name, such as "playheadPosition" or "source". */
    public final Map<String, Object> properties;

    private final String type;

    public Event(String type, Map<String, Object> properties) {
        this.type = type;
        this.properties = properties == null ? new HashMap<>() : properties;
    }

    public String getType() {
        return type;
    }

    /** The property as an int; 0 when it is missing or not a number. */
    public int getIntegerProperty(String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public String toString() {
        return "Event{type=" + type + ", properties=" + properties + "}";
    }
}
