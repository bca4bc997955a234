/*
 * One GET to /search that carries the query text and a size parameter and emits SearchResponse.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.SearchResponse;

import rx.Observable;

import retrofit.http.GET;
import retrofit.http.Query;

public interface SearchService {
    @GET("/search")
    Observable<SearchResponse> search(@Query("query") String query, @Query("size") int size);
}
