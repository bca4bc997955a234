/*
 * Pages through segments and playlists by id: segments use s_page and s_per, playlists use p_page
 * and p_per.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.PlaylistResponse;
import com.alrotro.puhutv.data.response.SegmentResponse;

import rx.Observable;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SegmentService {
    @GET("/segments/{id}")
    Observable<SegmentResponse> getSegment(@Path("id") int id, @Query("s_page") int sPage, @Query("s_per") int sPer);

    /**
     * Parameters are given page first, then size, in the same order as getSegment.
     */
    @GET("/playlists/{id}")
    Observable<PlaylistResponse> getPlaylist(@Path("id") int id, @Query("p_page") int pPage, @Query("p_per") int pPer);
}
