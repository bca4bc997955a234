/*
 * Request body whose only field is the code string.
 */
package com.alrotro.puhutv.data.remote.model.auth

data class AddDeviceRequest(
    var code: String
)
