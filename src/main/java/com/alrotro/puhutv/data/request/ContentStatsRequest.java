/*
 * Body listing content ids under content_ids; the list is stored as given and the field can't be
 * reassigned.
 */
package com.alrotro.puhutv.data.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentStatsRequest {
    public ContentStatsRequest(List<Integer> contentIds) {
        this.contentIds = contentIds;
    }

    @SerializedName("content_ids")
    public final List<Integer> contentIds;
}
