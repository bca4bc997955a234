/*
 * A mutable record of an asset's URL, MIME type, expected length, download state and location.
 */
package com.ad.core.podcast

import android.net.Uri

public class DownloadableAsset internal constructor(
    var url: Uri,
    var mimeType: String,
    var expectedContentLength: Long,
    var state: DownloadState,
    var location: Uri
)
