/*
 * Response envelope whose data object pairs Credentials with an email string.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Credentials;

public class RegisterResponse extends CResponse {

    public class Data {
        public Credentials credentials;
        public String email;
    }

    public Data data;

}
