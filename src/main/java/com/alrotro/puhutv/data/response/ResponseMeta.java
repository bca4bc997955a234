/*
 * Meta block of a CResponse: a type label, an item count, a total page count and an array flag.
 */
package com.alrotro.puhutv.data.response;

import com.google.gson.annotations.SerializedName;

public class ResponseMeta {

    public String type;
    @SerializedName("count")
    public int count;
    @SerializedName("total_pages")
    public int totalPages;
    /**
     * Boxed, so the flag can be null when it is not set.
     */
    @SerializedName("is_array")
    public Boolean isArray;

    public ResponseMeta(String type, Boolean isArray) {
        this.type = type;
        this.isArray = isArray;
    }

}
