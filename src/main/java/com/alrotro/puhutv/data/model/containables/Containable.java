/*
 * Common base type for the items a container list holds; it carries no state, only type names.
 */
package com.alrotro.puhutv.data.model.containables;

public abstract class Containable {
    /**
     * String labels for the playlist, announcement, segment and spotlight container kinds.
     */
    public final static String PLAYLIST_TYPE = "Playlist";
    public final static String ANNOUNCEMENT_TYPE = "Announcement";
    public final static String SEGMENT_TYPE = "Segment";
    public final static String SPOTLIGHT_TYPE = "Spotlight";
}
