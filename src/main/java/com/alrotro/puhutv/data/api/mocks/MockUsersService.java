/*
 * Retrofit interface with one PUT call that updates the current user's map from a request body and
 * emits the response as an Observable.
 */
package com.alrotro.puhutv.data.api.mocks;

import com.alrotro.puhutv.data.request.UpdateUserMapRequest;
import com.alrotro.puhutv.data.response.CResponse;

import rx.Observable;

import retrofit.http.Body;
import retrofit.http.PUT;

public interface MockUsersService {

    @PUT("/users/me")
    Observable<CResponse> updateUserMap(@Body UpdateUserMapRequest body);
}
