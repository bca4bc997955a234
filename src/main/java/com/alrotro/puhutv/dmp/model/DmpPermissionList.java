package com.alrotro.puhutv.dmp.model;

/**
 * The data-management platform's consent list in the remote config; the app keeps it as read.
 */
public class DmpPermissionList {
}
