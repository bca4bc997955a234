/*
 * Lists, adds, removes and checks follows. follow and unfollow take the same FollowRequest body,
 * and removal is a PUT to a delete path rather than an HTTP DELETE, so it can carry that body.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.request.FollowRequest;
import com.alrotro.puhutv.data.response.CResponse;
import com.alrotro.puhutv.data.response.FollowResponse;

import rx.Observable;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface FollowsService {
    @GET("/follows")
    Observable<FollowResponse> getAllFollows();

    @POST("/follows")
    Observable<CResponse> follow(@Body FollowRequest followRequest);

    @PUT("/follows/delete")
    Observable<CResponse> unfollow(@Body FollowRequest followRequest);

    /**
     * The id is a boxed Integer placed as a path segment.
     */
    @GET("/follows/search/{id}")
    Observable<CResponse> checkFollowing(@Path("id") Integer id);
}
