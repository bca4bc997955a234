// Stand-in for the Brightcove Player SDK's CuePoint (Brightcove's SDK is not served by any public
// registry): a point of the video (before it, at a time, after it) where listeners are told
// something, such as that an ad break is due.
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

public class CuePoint {

    public enum PositionType {
        BEFORE, POINT_IN_TIME, AFTER
    }

    private final PositionType positionType;
    private final int position;
    private final String type;
    private final Map<String, Object> properties;

    /** A cue point before or after the video. */
    public CuePoint(PositionType positionType, String type, Map<String, Object> properties) {
        this(positionType, positionType == PositionType.AFTER ? -1 : 0, type, properties);
    }

    /** A cue point at {@code position} ms. */
    public CuePoint(int position, String type, Map<String, Object> properties) {
        this(PositionType.POINT_IN_TIME, position, type, properties);
    }

    private CuePoint(PositionType positionType, int position, String type, Map<String, Object> properties) {
        this.positionType = positionType;
        this.position = position;
        this.type = type;
        this.properties = properties == null ? new HashMap<>() : new HashMap<>(properties);
    }

    public PositionType getPositionType() {
        return positionType;
    }

    /** Time in ms; 0 before the video, -1 after it. */
    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "CuePoint{" + positionType + " " + position + " " + type + "}";
    }
}
