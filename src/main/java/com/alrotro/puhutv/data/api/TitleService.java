/*
 * Reads titles by numeric id or by slug, plus title details and typed asset lists paged with page
 * and per.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.TitleAssetsResponse;
import com.alrotro.puhutv.data.response.TitleDetailResponse;
import com.alrotro.puhutv.data.response.TitleResponse;

import rx.Observable;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface TitleService {

    @GET("/titles/{id}")
    Observable<TitleResponse> getTitle(@Path("id") int id);

    /**
     * This uses the same slug path as CategoryService and ContentService, but here the body is
     * decoded as TitleResponse.
     */
    @GET("/slug/{slug}")
    Observable<TitleResponse> getTitle(@Path("slug") String slug);

    @GET("/titles/{id}/details")
    Observable<TitleDetailResponse> getTitleDetails(@Path("id") int id);

    /**
     * The type string fills a second path segment, so one method serves several asset lists under
     * a single title.
     */
    @GET("/titles/{id}/{type}")
    Observable<TitleAssetsResponse> getTitleAssets(@Path("id") int id, @Path("type") String type, @Query("page") int page, @Query("per") int per);
}
