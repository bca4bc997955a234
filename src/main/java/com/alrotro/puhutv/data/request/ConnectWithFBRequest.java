/*
 * Body that sends a Facebook token and the campaign mail choice, written as send_campaign_mails.
 */
package com.alrotro.puhutv.data.request;

import com.google.gson.annotations.SerializedName;

public class ConnectWithFBRequest {
    public String token;

    @SerializedName("send_campaign_mails")
    public Boolean allowNotifications;

    public ConnectWithFBRequest(String token, Boolean allowNotifications) {
        this.token = token;
        this.allowNotifications = allowNotifications;
    }
}
