/*
 * Result holding a success flag and a message that may be null.
 */
package com.alrotro.puhutv.data.remote.model.auth

data class AddDeviceResponseModel(
    var success: Boolean,
    var message: String?
)
