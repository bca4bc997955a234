/*
 * Request body holding a single integer watched value.
 */
package com.alrotro.puhutv.data.remote.model.asset

data class AssetWatchRequestModel(
    var watched: Int
)
