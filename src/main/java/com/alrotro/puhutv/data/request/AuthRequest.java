/*
 * Login body built from an email and password; grant_type is fixed to "password" and scope to
 * "read write".
 */
package com.alrotro.puhutv.data.request;

import com.google.gson.annotations.SerializedName;

public class AuthRequest {
    String email;
    String password;

    /**
     * Gson writes this field as grant_type; the other fields keep their own names.
     */
    @SerializedName("grant_type")
    String grantType;
    String scope;

    public AuthRequest(String email, String password) {
        this.email = email;
        this.password = password;
        this.grantType = "password";
        this.scope = "read write";
    }

}
