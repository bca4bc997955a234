/*
 * Wraps the channel list found under the response's data key.
 */
package com.alrotro.puhutv.data.remote.model.live

data class GetChannelsResponseModel(
    val data: List<ChannelModel>
)
