/*
 * Reads categories through the Retrofit REST adapter; each call sends its request when its
 * Observable is subscribed.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.CategoriesResponse;
import com.alrotro.puhutv.data.response.CategoryResponse;

import rx.Observable;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CategoryService {

    /**
     * ContentService and TitleService use the same slug path, each decoding the reply into a
     * different response type.
     */
    @GET("/slug/{slug}")
    Observable<CategoryResponse> getCategoryBySlug(@Path("slug") String slug, @Query("s_per") int sPer, @Query("s_page") int sPage);

    @GET("/title_groups")
    Observable<CategoriesResponse> getAllCategories();
}
