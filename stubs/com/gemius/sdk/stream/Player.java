// Stand-in for the Gemius stream SDK's Player (not served by any registry): keeps the programs and
// ads announced to it and the last event of each, and writes each event to the log (tag "Gemius")
// instead of sending it to a hit collector.
package com.gemius.sdk.stream;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Player {

    /** Playback events the app reports. */
    public enum EventType {
        PLAY, COMPLETE, BUFFER, SEEK
    }

    private final String playerId;
    private final String hitCollectorHost;
    private final String gemiusId;
    private final PlayerData playerData;
    private final Map<String, ProgramData> programs = new HashMap<>();
    private final Map<String, AdData> ads = new HashMap<>();
    private final Map<String, EventType> lastEvents = new HashMap<>();
    private final Map<String, Integer> lastOffsets = new HashMap<>();
    private Context context;

    public Player(String playerId, String hitCollectorHost, String gemiusId, PlayerData playerData) {
        this.playerId = playerId;
        this.hitCollectorHost = hitCollectorHost;
        this.gemiusId = gemiusId;
        this.playerData = playerData;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** Announces a program (a video) before its events. */
    public void newProgram(String programId, ProgramData data) {
        programs.put(programId, data);
    }

    /** Announces an ad before its events. */
    public void newAd(String adId, AdData data) {
        ads.put(adId, data);
    }

    /** An event of a known program at {@code offset} seconds; events of unknown programs are dropped. */
    public void programEvent(String programId, int offset, EventType type, EventProgramData data) {
        if (!programs.containsKey(programId)) {
            return;
        }
        lastEvents.put(programId, type);
        lastOffsets.put(programId, offset);
        Log.d("Gemius", "program " + programId + " " + type + " at " + offset);
    }

    /** An event of a known ad shown in a program, at {@code offset} seconds of the program. */
    public void adEvent(String programId, String adId, int offset, EventType type, EventAdData data) {
        if (!ads.containsKey(adId)) {
            return;
        }
        String key = programId + "/" + adId;
        lastEvents.put(key, type);
        lastOffsets.put(key, offset);
        Log.d("Gemius", "ad " + adId + " in program " + programId + " " + type + " at " + offset);
    }
}
