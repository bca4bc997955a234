package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName as JsonFieldName

data class ResponseMeta(
    var type: String? = null,
    @field:JsonFieldName("is_array") var isArray: Boolean? = null,
    @field:JsonFieldName("count")  var count: Int = 0,
    @field:JsonFieldName("total_pages") var totalPages: Int = 0
)
