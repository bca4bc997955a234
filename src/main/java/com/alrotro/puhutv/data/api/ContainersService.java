/*
 * Reads the main container list and the current user's container items, with page sizes chosen by
 * the caller.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.ContainerResponse;
import com.alrotro.puhutv.data.response.UserContainerResponse;

import rx.Observable;

import retrofit.http.GET;
import retrofit.http.Query;

public interface ContainersService {
    @GET("/containers/main?s_page=1&p_page=1")
    Observable<ContainerResponse> getContainers(@Query("c_page") int cPage, @Query("c_per") int cPer, @Query("s_per") int sPer,
                                         @Query("p_per") int pPer);

    @GET("/users/me/container_items?s_page=1&p_page=1")
    Observable<UserContainerResponse> getUserContainers(@Query("s_per") int sPer, @Query("p_per") int pPer);
}
