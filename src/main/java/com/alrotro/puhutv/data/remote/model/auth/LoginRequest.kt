/*
 * Gson request body that carries only the email used to log in.
 */
package com.alrotro.puhutv.data.remote.model.auth

data class LoginRequest(
        var email: String
)
