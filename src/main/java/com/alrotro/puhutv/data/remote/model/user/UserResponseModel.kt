/*
 * Wraps the response's nullable data field, which deserializes into a User.
 */
package com.alrotro.puhutv.data.remote.model.user

data class UserResponseModel(
    var data: User?
) {

}
