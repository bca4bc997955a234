/*
 * Gson-mapped registration reply whose fields are null when the JSON omits them.
 */
package com.alrotro.puhutv.data.remote.model.auth

data class RegisterResponse(
    var success: Boolean?,
    var message: String?
)
