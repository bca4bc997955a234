/*
 * Body pairing a watched value, held as a long, with a token string.
 */
package com.alrotro.puhutv.data.request;

public class WatchStatusRequest {
    public long watched;
    public String token;

    public WatchStatusRequest(long watched, String token) {
        this.watched = watched;
        this.token = token;
    }
}
