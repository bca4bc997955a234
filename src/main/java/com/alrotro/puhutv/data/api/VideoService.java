/*
 * One GET to /api/video_assets that passes the reference id, publisher id and key as query
 * parameters and decodes AssetVideosResponse.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.AssetVideosResponse;

import rx.Observable;

import retrofit.http.GET;
import retrofit.http.Query;

public interface VideoService {
    /**
     * The reference id is a String here, unlike the int asset id in ContentService.getAssetVideos.
     */
    @GET("/api/video_assets")
    Observable<AssetVideosResponse> getAssetVideos(@Query("ReferenceId") String assetId,
                                          @Query("PublisherId") int publisherId,
                                          @Query("SecretKey") String secretKey);
}
