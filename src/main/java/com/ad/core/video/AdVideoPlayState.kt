package com.ad.core.video

/** Whether an ad video is playing, paused or done. */
enum class AdVideoPlayState {
    PLAYING,
    PAUSED,
    FINISHED
}
