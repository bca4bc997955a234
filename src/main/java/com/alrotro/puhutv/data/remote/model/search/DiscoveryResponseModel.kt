/*
 * Wraps the search discovery response as a list of sections.
 */
package com.alrotro.puhutv.data.remote.model.search

data class DiscoveryResponseModel(
    val data: List<SearchDiscoverModel>
)
