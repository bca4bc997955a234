/*
 * Holds watch progress for one item; helpers read the status string.
 */
package com.alrotro.puhutv.data.model;

public class WatchStat {
    public String status;
    public String platform;
    public Integer id;
    public int ms;
    public float percent;
    public String ws_token;

    public boolean isWatched() {
        return status.equals("finished");
    }

    /**
     * Any status other than "not_started" counts as started.
     */
    public boolean isStarted() {
        return !status.equals("not_started");
    }

    public boolean shouldResumeVideo() {
        return status.equals("unfinished");
    }
}
