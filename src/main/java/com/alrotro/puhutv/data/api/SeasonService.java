package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.EpisodesResponse;
import com.alrotro.puhutv.data.response.SeasonDetailsResponse;
import com.alrotro.puhutv.data.response.SeasonsResponse;

import l.d_2;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SeasonService {
    /**
     * All three calls page with e_page and e_per, in page-then-size order.
     */
    @GET("/seasons/{id}/episodes")
    d_2<EpisodesResponse> getEpisodes(@Path("id") int id, @Query("e_page") int ePage, @Query("e_per") int ePer);

    /**
     * The id here is a title id, not a season id.
     */
    @GET("/titles/{id}/seasons")
    d_2<SeasonsResponse> getTitleEpisodes(@Path("id") int id, @Query("e_page") int ePage, @Query("e_per") int ePer);

    @GET("/seasons/{id}/details")
    d_2<SeasonDetailsResponse> getSeasonDetails(@Path("id") int id, @Query("e_page") int ePage, @Query("e_per") int ePer);
}
