package com.alrotro.puhutv.data.remote.model.asset

// The asset and title types as the server names them
enum class AssetType(val typeName: String) {
    MOVIE_ASSET("movie_asset"),
    MOVIE("movie"),
    SERIE("serie"),
    EPISODE("episode"),
    SPECIAL("special"),
    TRAILER("fragment"),
    EXTRA("clip"),
    RECAP("recap")
}
