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

import l.d_2;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;

/**
 * Most calls act on /users/me, the current user, and take no user id.
 */
public interface UsersService {

    @POST("/users")
    d_2<RegisterResponse> register(@Body RegisterRequest registerRequest);

    @GET("/users/me")
    d_2<UserResponse> getMe();

    @PUT("/users/me")
    d_2<CResponse> updateUser(@Body UpdateUserMapRequest updateUserRequest);

    /**
     * Account deletion is a PUT with a body, not an HTTP DELETE.
     */
    @PUT("/users/me/delete_account")
    d_2<CResponse> deleteUser(@Body DeleteUserRequest deleteUserRequest);

    /**
     * POST writes the permissions, and GET on the same path reads them back.
     */
    @POST("/users/me/permissions")
    d_2<CResponse> updatePermissions(@Body PermissionUpdateRequest permissionsRequest);

    @GET("/users/me/permissions")
    d_2<PermissionsResponse> getPermissions();

    /**
     * Returns the raw Retrofit Response instead of a parsed model, so callers read the body
     * themselves.
     */
    @POST("/users/facebook")
    d_2<Response> connectWithFB(@Body ConnectWithFBRequest connectWithFBRequest);

    /**
     * Posted outside the /users/me path.
     */
    @POST("/client_infos")
    d_2<CResponse> updateClientInfo(@Body ClientInfoRequest clientInfoRequest);

    @GET("/users/me/push_tags")
    d_2<PushTagsResponse> getPushTags();
}
