/*
 * Request carrying an email; Gson sends delete_account, which is true unless overridden.
 */
package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class DeleteEmailRequest(
    var email: String,
    @SerializedName("delete_account") var deleteAccount: Boolean = true
)
