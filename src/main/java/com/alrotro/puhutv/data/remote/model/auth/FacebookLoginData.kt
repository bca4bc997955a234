/*
 * Holds a Facebook token and a register flag that defaults to false.
 */
package com.alrotro.puhutv.data.remote.model.auth

data class FacebookLoginData(
    var token: String,
    var register: Boolean = false
)
