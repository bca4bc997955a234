/*
 * Sign-up body nesting email, password and the campaign mail choice under user.
 */
package com.alrotro.puhutv.data.request;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {
    public RegisterRequest(String email, String password, boolean allowNotifications) {
        user = new RegisterUser(email, password, allowNotifications);
    }

    public RegisterUser user;

    /**
     * Inner class, built here only through RegisterRequest's constructor.
     */
    public class RegisterUser {
        public String email;
        public String password;

        /**
         * A primitive, so send_campaign_mails is always present in the JSON, either true or false.
         */
        @SerializedName("send_campaign_mails")
        public boolean allowNotifications;

        public RegisterUser(String email, String password, boolean allowNotifications) {
            this.email = email;
            this.password = password;
            this.allowNotifications = allowNotifications;
        }
    }
}
