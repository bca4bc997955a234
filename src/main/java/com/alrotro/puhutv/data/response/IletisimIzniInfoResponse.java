/*
 * Holder whose nested class maps a single text string from JSON; unlike the other responses, it
 * does not extend CResponse.
 */
package com.alrotro.puhutv.data.response;

import com.google.gson.annotations.SerializedName;

public class IletisimIzniInfoResponse {
    public class IletisimIzniInfo {
        @SerializedName("text")
        public String text;
    }
}
