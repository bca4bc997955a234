package com.ad.core.companion.internal

import com.ad.core.companion.CompanionResourceType

interface AdCompanionModelInterface {

    /** What a companion model reports to the service that serves its view. */
    interface Listener {
        fun onInitializationFinished(companionId: Int)

        fun onUpdate(
            companionId: Int,
            shouldUpdate: Boolean,
            companionResource: String?,
            companionResourceType: CompanionResourceType?,
            companionClickThrough: String?,
            companionWidth: Int?,
            companionHeight: Int?
        )
    }
}
