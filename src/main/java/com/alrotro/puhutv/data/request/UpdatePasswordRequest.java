/*
 * Body with a new password and its confirmation, the second written as password_confirmation; both
 * are sent as given and no match is checked here.
 */
package com.alrotro.puhutv.data.request;

import com.google.gson.annotations.SerializedName;

public class UpdatePasswordRequest {
    public String password;

    @SerializedName("password_confirmation")
    public String confirmationPassword;

    public UpdatePasswordRequest(String password, String confirmationPassword) {
        this.password = password;
        this.confirmationPassword = confirmationPassword;
    }
}
