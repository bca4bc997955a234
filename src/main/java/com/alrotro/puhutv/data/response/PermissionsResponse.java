/*
 * Response envelope whose data payload is a list of Permission entries.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Permission;

import java.util.List;

public class PermissionsResponse extends CResponse {

    public List<Permission> data;

}
