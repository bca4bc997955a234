/*
 * Reports playback, ad and login events as GET requests whose data travels only in short query
 * parameters. The boxed Integer ids may be null, and Retrofit leaves out a query parameter whose
 * value is null, so an event with no title, season or episode is still sent. The primitive asset
 * and category ids are always included, even when 0. Each call returns a CResponse Observable that
 * fires its request when subscribed.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.CResponse;

import rx.Observable;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface PlayerAnalyticsService {

    /**
     * The event name becomes the whole path, so the caller picks the endpoint; for example, event
     * "start" with ids 5, null, null, 9, 2 requests /start?ti=5&ai=9&ci=2.
     */
    @GET("/{event}")
    Observable<CResponse> onVideoEvent(@Path("event") String event,
                                              @Query("ti") Integer titleId,
                                              @Query("si") Integer seasonId,
                                              @Query("ei") Integer episodeId,
                                              @Query("ai") int assetId,
                                              @Query("ci") int categoryId);

    /**
     * Unlike onVideoEvent, the event name goes in the ev query parameter on a fixed /ad path;
     * position and adType are boxed and are dropped from the query when null.
     */
    @GET("/ad")
    Observable<CResponse> onAdEvent(@Query("ev") String event,
                                           @Query("pp") Integer position,
                                           @Query("at") Integer adType,
                                           @Query("ti") Integer titleId,
                                           @Query("si") Integer seasonId,
                                           @Query("ei") Integer episodeId,
                                           @Query("ai") int assetId,
                                           @Query("ci") int categoryId);

    /**
     * The percentage is an int, so it is always sent, even as 0.
     */
    @GET("/watch_percent")
    Observable<CResponse> onWatchEvent(@Query("pe") int percentage,
                                              @Query("ti") Integer titleId,
                                              @Query("si") Integer seasonId,
                                              @Query("ei") Integer episodeId,
                                              @Query("ai") int assetId,
                                              @Query("ci") int categoryId);

    @GET("/ad_request")
    Observable<CResponse> onAdRequestEvent(@Query("ti") Integer titleId,
                                                  @Query("si") Integer seasonId,
                                                  @Query("ei") Integer episodeId,
                                                  @Query("ai") int assetId,
                                                  @Query("ci") int categoryId);

    @GET("/vmap_request")
    Observable<CResponse> onVMapRequestEvent(@Query("ti") Integer titleId,
                                                    @Query("si") Integer seasonId,
                                                    @Query("ei") Integer episodeId,
                                                    @Query("ai") int assetId,
                                                    @Query("ci") int categoryId);

    /**
     * Takes the same ids as the other request events plus ac, the ad count, which is an int and so
     * is always present.
     */
    @GET("/vast_request")
    Observable<CResponse> onVastRequestEvent(@Query("ti") Integer titleId,
                                                    @Query("si") Integer seasonId,
                                                    @Query("ei") Integer episodeId,
                                                    @Query("ai") int assetId,
                                                    @Query("ci") int categoryId,
                                                    @Query("ac") int adCount);

    /**
     * Sends only the platform name, with no content ids.
     */
    @GET("/user_loggedin")
    Observable<CResponse> onLoggedIn(@Query("a") String platformName);
}
