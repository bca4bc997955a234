/*
 * Fetches paged episode lists for a season or for a whole title, plus season details. Each call
 * takes an id along with e_page and e_per, which page the episodes.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.EpisodesResponse;
import com.alrotro.puhutv.data.response.SeasonDetailsResponse;
import com.alrotro.puhutv.data.response.SeasonsResponse;

import rx.Observable;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SeasonService {
    @GET("/seasons/{id}/episodes")
    Observable<EpisodesResponse> getEpisodes(@Path("id") int id, @Query("e_page") int ePage, @Query("e_per") int ePer);

    /**
     * The id here is a title id, not a season id, and the reply is decoded as SeasonsResponse.
     */
    @GET("/titles/{id}/seasons")
    Observable<SeasonsResponse> getTitleEpisodes(@Path("id") int id, @Query("e_page") int ePage, @Query("e_per") int ePer);

    @GET("/seasons/{id}/details")
    Observable<SeasonDetailsResponse> getSeasonDetails(@Path("id") int id, @Query("e_page") int ePage, @Query("e_per") int ePer);
}
