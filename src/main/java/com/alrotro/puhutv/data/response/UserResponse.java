/*
 * Response envelope carrying one User in data, beside the inherited meta block.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.User;

public class UserResponse extends CResponse {

    public User data;

}
