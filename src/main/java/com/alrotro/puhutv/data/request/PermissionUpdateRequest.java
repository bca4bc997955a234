/*
 * Body that sends the given Permission list under permissions, stored as passed in.
 */
package com.alrotro.puhutv.data.request;

import com.alrotro.puhutv.data.model.Permission;

import java.util.List;

public class PermissionUpdateRequest {
    public PermissionUpdateRequest(List<Permission> permissions) {
        this.permissions = permissions;
    }

    public List<Permission> permissions;
}
