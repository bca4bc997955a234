package com.alrotro.puhutv.data.api.mocks;

import com.alrotro.puhutv.data.response.ContainerResponse;

import l.d_2;

import retrofit.http.GET;

/**
 * Retrofit interface for the home screen layout, returning the response wrapped in d_2.
 */
public interface MockLayoutService {
    @GET("/layout/home")
    d_2<ContainerResponse> getHomeLayout();


}
