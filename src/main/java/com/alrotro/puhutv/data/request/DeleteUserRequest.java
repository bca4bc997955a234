/*
 * Account deletion body that nests the current password, serialized as user.current_password; both
 * fields are final and set once in the constructors.
 */
package com.alrotro.puhutv.data.request;

import com.google.gson.annotations.SerializedName;

public class DeleteUserRequest {

    public DeleteUserRequest(String password) {
        this.user = new UserRequest(password);
    }

    public final UserRequest user;

    public class UserRequest {

        public UserRequest(String password) {
            this.password = password;
        }

        @SerializedName("current_password")
        public final String password;
    }
}
