/*
 * Account calls for the current user under /users/me, plus registration, sign-in via connectWithFB
 * and connectWithHuawei, client info and push tags. Most calls decode JSON into response types.
 * Those two sign-in calls instead return Retrofit's raw Response, so the caller reads its status,
 * headers and body itself.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.request.ClientInfoRequest;
import com.alrotro.puhutv.data.request.ConnectWithFBRequest;
import com.alrotro.puhutv.data.request.DeleteUserRequest;
import com.alrotro.puhutv.data.request.PermissionUpdateRequest;
import com.alrotro.puhutv.data.request.RegisterRequest;
import com.alrotro.puhutv.data.request.UpdateUserMapRequest;
import com.alrotro.puhutv.data.response.CResponse;
import com.alrotro.puhutv.data.response.PermissionsResponse;
import com.alrotro.puhutv.data.response.PushTagsResponse;
import com.alrotro.puhutv.data.response.RegisterResponse;
import com.alrotro.puhutv.data.response.UserResponse;

import rx.Observable;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;

public interface UsersService {

    /**
     * Registration posts to the /users collection path, while the other user calls address
     * /users/me.
     */
    @POST("/users")
    Observable<RegisterResponse> register(@Body RegisterRequest registerRequest);

    @GET("/users/me")
    Observable<UserResponse> getMe();

    @PUT("/users/me")
    Observable<CResponse> updateUser(@Body UpdateUserMapRequest updateUserRequest);

    /**
     * Account removal is a PUT with a body rather than an HTTP DELETE.
     */
    @PUT("/users/me/delete_account")
    Observable<CResponse> deleteUser(@Body DeleteUserRequest deleteUserRequest);

    @POST("/users/me/permissions")
    Observable<CResponse> updatePermissions(@Body PermissionUpdateRequest permissionsRequest);

    @GET("/users/me/permissions")
    Observable<PermissionsResponse> getPermissions();

    /**
     * Returns the undecoded Response, so the caller must parse its body itself.
     */
    @POST("/users/facebook")
    Observable<Response> connectWithFB(@Body ConnectWithFBRequest connectWithFBRequest);

    /**
     * HUAWEI ID sign-in, the counterpart of /users/facebook: the ID token goes in the same body,
     * and the raw Response carries the account's credentials.
     */
    @POST("/users/huawei")
    Observable<Response> connectWithHuawei(@Body ConnectWithFBRequest connectWithHuaweiRequest);

    /**
     * Posts client info to its own top-level path, outside /users/me.
     */
    @POST("/client_infos")
    Observable<CResponse> updateClientInfo(@Body ClientInfoRequest clientInfoRequest);

    @GET("/users/me/push_tags")
    Observable<PushTagsResponse> getPushTags();
}
