/*
 * Email-change reply where every field is nullable, so absent JSON keys stay null.
 */
package com.alrotro.puhutv.data.remote.model.auth

data class ChangeEmailResponse(
    var success: Boolean?,
    var data: OTPHash?,
    var message: String?
)
