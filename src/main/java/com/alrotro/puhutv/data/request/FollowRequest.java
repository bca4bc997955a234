/*
 * Body that follows a single title, written as follow.title_id.
 */
package com.alrotro.puhutv.data.request;

import com.google.gson.annotations.SerializedName;

public class FollowRequest {
    /**
     * The int is boxed into Integer, so titleId is never null when built here.
     */
    public FollowRequest(int titleId) {
        follow = new FollowData(titleId);
    }

    public class FollowData {

        public FollowData(Integer titleId) {
            this.titleId = titleId;
        }

        @SerializedName("title_id")
        public Integer titleId;
    }

    public FollowData follow;
}
