package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.AssetVideosResponse;

import l.d_2;

import retrofit.http.GET;
import retrofit.http.Query;

public interface VideoService {
    /**
     * This path starts with /api. ReferenceId, PublisherId and SecretKey are all sent in the URL
     * query.
     */
    @GET("/api/video_assets")
    d_2<AssetVideosResponse> getAssetVideos(@Query("ReferenceId") String assetId,
                                          @Query("PublisherId") int publisherId,
                                          @Query("SecretKey") String secretKey);
}
