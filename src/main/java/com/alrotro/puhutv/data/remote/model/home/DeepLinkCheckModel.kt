/*
 * Bundles a deep link's nullable type, id and slug into one immutable value.
 */
package com.alrotro.puhutv.data.remote.model.home

data class DeepLinkCheckModel(val type: String?, val id: Int?, val slug: String?)
