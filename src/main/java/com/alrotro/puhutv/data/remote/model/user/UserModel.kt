/*
 * Returns a new random UUID string on each call, which User prefixes for anonymous IDs.
 */
package com.alrotro.puhutv.data.remote.model.user

import java.util.UUID

fun generateUniqueID(): String {
    return UUID.randomUUID().toString()
}
