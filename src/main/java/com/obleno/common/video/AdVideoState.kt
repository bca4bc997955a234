package com.obleno.common.video

/** How the ad video's view is shown, as the view reports it (arg1 of its state message). */
enum class AdVideoState(val rawValue: Int) {
    MINIMIZED(0),
    COLLAPSED(1),
    NORMAL(2),
    EXPANDED(3),
    FULLSCREEN(4);

    companion object {
        fun toAdVideoState(rawValue: Int): AdVideoState? = values().find { it.rawValue == rawValue }
    }
}
