/*
 * Reads assets and their videos and writes or reads watch progress by asset id, with one extra
 * lookup by slug. Each Observable sends its request on subscribe and reports failures through
 * onError.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.request.WatchStatusRequest;
import com.alrotro.puhutv.data.response.AssetResponse;
import com.alrotro.puhutv.data.response.AssetVideosResponse;
import com.alrotro.puhutv.data.response.CResponse;
import com.alrotro.puhutv.data.response.WatchStatResponse;

import rx.Observable;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ContentService {

    @GET("/assets/{id}")
    Observable<AssetResponse> getAsset(@Path("id") int assetId);

    @GET("/assets/{id}/videos")
    Observable<AssetVideosResponse> getAssetVideos(@Path("id") int assetId);

    /**
     * Only this call carries the version header; the other requests here go out without it.
     */
    @Headers("x-api-version: 2.0.0")
    @POST("/assets/{id}/watch_stats")
    Observable<CResponse> updateWatched(@Path("id") int id, @Body WatchStatusRequest requestModel);

    @GET("/assets/{id}/watched_stat")
    Observable<WatchStatResponse> getWatchStat(@Path("id") int assetId);

    /**
     * Overloads getAsset by parameter type: a String goes to the slug path, an int to
     * /assets/{id}.
     */
    @GET("/slug/{slug}")
    Observable<AssetResponse> getAsset(@Path("slug") String slug);
}
