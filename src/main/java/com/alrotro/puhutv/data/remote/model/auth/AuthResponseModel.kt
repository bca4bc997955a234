/*
 * Wraps Credentials under a data key, one level below the JSON root.
 */
package com.alrotro.puhutv.data.remote.model.auth

data class AuthResponseModel(
    var data: Credentials
)
