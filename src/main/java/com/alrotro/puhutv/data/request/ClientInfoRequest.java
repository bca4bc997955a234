package com.alrotro.puhutv.data.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /client_infos: the device token of the signed-in member's device.
 */
public class ClientInfoRequest {

    @SerializedName("device_token")
    public String deviceToken;

    public ClientInfoRequest(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
