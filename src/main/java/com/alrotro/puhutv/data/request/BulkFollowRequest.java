/*
 * Body that follows titles by id, serialized as follows.title_ids.
 */
package com.alrotro.puhutv.data.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BulkFollowRequest {
    public BulkFollowRequest(int titleId) {
        follows = new FollowData(titleId);
    }

    public BulkFollowRequest(List<Integer> titleIds) {
        follows = new FollowData(titleIds);
    }

    public FollowData follows;

    public class FollowData {
        /**
         * A single id is wrapped in a new list, so 5 becomes title_ids [5].
         */
        public FollowData(int titleId) {
            this.titleIds = new ArrayList<>();
            this.titleIds.add(titleId);
        }

        /**
         * Keeps the caller's list as given, not a copy.
         */
        public FollowData(List<Integer> titleIds) {
            this.titleIds = titleIds;
        }

        @SerializedName("title_ids")
        public List<Integer> titleIds;
    }
}
