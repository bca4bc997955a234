/*
 * Password handling in two calls. resetPassword posts a request to the reset_token path, and
 * updatePassword sends the new password body with a token placed in the URL path.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.request.PasswordResetRequest;
import com.alrotro.puhutv.data.request.UpdatePasswordRequest;
import com.alrotro.puhutv.data.response.CResponse;

import rx.Observable;

import retrofit.http.Body;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;

public interface PasswordsService {
    @POST("/passwords/reset_token")
    Observable<CResponse> resetPassword(@Body PasswordResetRequest requestModel);

    /**
     * A PATCH changes the resource named by the token in place instead of creating one.
     */
    @PATCH("/passwords/{token}")
    Observable<CResponse> updatePassword(@Body UpdatePasswordRequest requestModel, @Path("token") String token);
}
