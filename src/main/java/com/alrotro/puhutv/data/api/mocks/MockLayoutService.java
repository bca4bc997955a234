package com.alrotro.puhutv.data.api.mocks;

import com.alrotro.puhutv.data.response.ContainerResponse;

import rx.Observable;

import retrofit.http.GET;

/**
 * Retrofit interface for the home screen layout, returning the response wrapped in an Observable.
 */
public interface MockLayoutService {
    @GET("/layout/home")
    Observable<ContainerResponse> getHomeLayout();


}
