/*
 * Search result sections plus flags; total_count matches its JSON key unannotated.
 */
package com.alrotro.puhutv.data.remote.model.search

data class SearchResponseModel(
    val data: List<SearchSectionModel>,
    val recommendation: Boolean,
    val total_count: Int
)
