/*
 * Declares the token request: subscribing to authUser posts the AuthRequest as the body to
 * /oauth/token and emits the decoded AuthResponse.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.request.AuthRequest;
import com.alrotro.puhutv.data.response.AuthResponse;

import rx.Observable;

import retrofit.http.Body;
import retrofit.http.POST;

public interface AuthService {
    @POST("/oauth/token")
    Observable<AuthResponse> authUser(@Body AuthRequest requestModel);
}
