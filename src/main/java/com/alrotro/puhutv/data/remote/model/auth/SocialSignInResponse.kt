/*
 * Holds a parsed social sign-in reply: nullable error text plus a nested user profile.
 */
package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class SocialSignInResponse(
    var error: String?,
    @field:SerializedName("error_description")
    var errorDescription: String?,
    var data: SocialSignIn?,
) {
    /**
     * Every profile property is a nullable var, so callers must null-check each one.
     */
    data class SocialSignIn(
        var id: Int?,
        var name: String?,
        var email: String?,
        var status: String?,
        var gender: String?,
        var connectedWithFacebook: Boolean?,
        var connectedWithHuawei: Boolean?,
        var profilePicture: String?,
        var additionalInfoSkipped: Boolean?,
        var birthdate: String?,
        var phoneNumber: String?,
        var contactPermission: Boolean?,
        var passwordIsChanged: Boolean?,
        var credentials: Credentials?,
    )
}
