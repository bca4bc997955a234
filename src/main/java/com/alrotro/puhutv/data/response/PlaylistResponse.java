/*
 * Response envelope carrying one Playlist in data, beside the inherited meta block.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.containables.Playlist;

public class PlaylistResponse extends CResponse {

    public Playlist data;

}
