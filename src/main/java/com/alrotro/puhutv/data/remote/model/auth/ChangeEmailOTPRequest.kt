/*
 * Request body that nests an OTPRequest under the user key.
 */
package com.alrotro.puhutv.data.remote.model.auth

data class ChangeEmailOTPRequest(
    var user: OTPRequest,
)
