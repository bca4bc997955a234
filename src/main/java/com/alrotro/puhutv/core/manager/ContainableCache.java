package com.alrotro.puhutv.core.manager;

import com.alrotro.puhutv.data.model.containables.Containable;
import com.alrotro.puhutv.data.model.containables.Playlist;
import com.alrotro.puhutv.data.model.containables.Segment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's own segments and playlists (from /users/me/container_items), by id. The home feed
 * names them without their titles or assets and fills them in from here.
 */
public class ContainableCache {

    private final Map<Integer, Segment> segments = new HashMap<>();
    private final Map<Integer, Playlist> playlists = new HashMap<>();

    /**
     * Replaces the cached containers with these; other kinds and unparsed (null) entries are
     * skipped.
     */
    public void setUserContainers(List<Containable> containables) {
        clear();
        if (containables == null) {
            return;
        }
        for (Containable containable : containables) {
            if (containable instanceof Segment) {
                Segment segment = (Segment) containable;
                segments.put(segment.id, segment);
            } else if (containable instanceof Playlist) {
                Playlist playlist = (Playlist) containable;
                playlists.put(playlist.id, playlist);
            }
        }
    }

    public void clear() {
        segments.clear();
        playlists.clear();
    }

    /**
     * The cached segment with this id, or null.
     */
    public Segment getSegment(int id) {
        return segments.get(id);
    }

    /**
     * The cached playlist with this id, or null.
     */
    public Playlist getPlaylist(int id) {
        return playlists.get(id);
    }
}
