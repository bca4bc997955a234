package com.ad.core.multiprocess

/** Whether the SDK's second-process parts are set up (ProcessIpcService does it on first bind). */
internal object SecondProcessState {
    var initialized: Boolean = false
}
