package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.TitleAssetsResponse;
import com.alrotro.puhutv.data.response.TitleDetailResponse;
import com.alrotro.puhutv.data.response.TitleResponse;

import l.d_2;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface TitleService {

    @GET("/titles/{id}")
    d_2<TitleResponse> getTitle(@Path("id") int id);

    /**
     * This slug overload shares /slug/{slug} with CategoryService and ContentService.
     */
    @GET("/slug/{slug}")
    d_2<TitleResponse> getTitle(@Path("slug") String slug);

    @GET("/titles/{id}/details")
    d_2<TitleDetailResponse> getTitleDetails(@Path("id") int id);

    /**
     * type fills a whole path segment. page and per page the result.
     */
    @GET("/titles/{id}/{type}")
    d_2<TitleAssetsResponse> getTitleAssets(@Path("id") int id, @Path("type") String type, @Query("page") int page, @Query("per") int per);
}
