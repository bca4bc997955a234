package com.alrotro.puhutv.data.api.mocks;

import com.alrotro.puhutv.data.request.UpdateUserMapRequest;
import com.alrotro.puhutv.data.response.CResponse;

import l.d_2;

import retrofit.http.Body;
import retrofit.http.PUT;

/**
 * Retrofit interface that sends a user map update to the current user with a PUT.
 */
public interface MockUsersService {

    @PUT("/users/me")
    d_2<CResponse> updateUserMap(@Body UpdateUserMapRequest body);
}
