/*
 * One discovery section holding a title, a type and nullable items.
 */
package com.alrotro.puhutv.data.remote.model.search

data class SearchDiscoverModel(
    val title: String?,
    val type: String?,
    val items: List<SearchDiscoverItemModel>?
)
