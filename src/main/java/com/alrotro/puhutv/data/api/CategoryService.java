package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.CategoriesResponse;
import com.alrotro.puhutv.data.response.CategoryResponse;

import l.d_2;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CategoryService {

    /**
     * The /slug/{slug} path is also read by ContentService and TitleService into other response
     * types.
     */
    @GET("/slug/{slug}")
    d_2<CategoryResponse> getCategoryBySlug(@Path("slug") String slug, @Query("s_per") int sPer, @Query("s_page") int sPage);

    @GET("/title_groups")
    d_2<CategoriesResponse> getAllCategories();
}
