/*
 * Gson-mapped response metadata with paging counts; since every field has a default, missing keys
 * give null for type and isArray and 0 for the counts.
 */
package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class ResponseMeta(
    var type: String? = null,
    @field:SerializedName("is_array") var isArray: Boolean? = null,
    @field:SerializedName("count")  var count: Int = 0,
    @field:SerializedName("total_pages") var totalPages: Int = 0
)
