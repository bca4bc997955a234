/*
 * Single-field model holding a nullable hash, serialized under the key hash.
 */
package com.alrotro.puhutv.data.remote.model.auth

data class OTPHash(
        var hash: String?
)
