/*
 * Email-change request; Gson writes the flag as email_change, and it defaults to true.
 */
package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class ChangeEmailRequest(
    var email: String,
    @SerializedName("email_change") var changeEmail: Boolean = true
)
