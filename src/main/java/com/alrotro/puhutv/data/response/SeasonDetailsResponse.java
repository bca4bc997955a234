/*
 * Response holding per-episode lists of WatchStat. fillWatchStatMap flattens those lists into a
 * map supplied by the caller, keyed by stat id.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.WatchStat;

import java.util.HashMap;
import java.util.List;

public class SeasonDetailsResponse extends CResponse {

    public class EpisodeWatchStat {
        public List<WatchStat> assets;
    }

    public class Data {
        public List<EpisodeWatchStat> episodes;
    }

    public Data data;

    /**
     * Skips null data, episodes or asset lists; a repeated id overwrites the earlier entry, so the
     * last one wins.
     */
    public void fillWatchStatMap(HashMap<Integer, WatchStat> map) {
        if (data != null && data.episodes != null) {
            for (EpisodeWatchStat episode : data.episodes) {
                if (episode.assets != null)  {
                    for (WatchStat stat : episode.assets) {
                        map.put(stat.id, stat);
                    }
                }
            }
        }
    }

}
