/*
 * Response envelope carrying Credentials in data, beside the inherited meta block.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Credentials;

public class AuthResponse extends CResponse {

    public Credentials data;

}
