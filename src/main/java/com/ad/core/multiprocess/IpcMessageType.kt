package com.ad.core.multiprocess

/** The codes (Message.what) of a client's messages to ProcessIpcService and its answer. */
enum class IpcMessageType(val value: Int) {
    MSG_SEND_CLIENT_MESSENGER(1),
    MSG_INITIALIZE_REQUEST(2),
    MSG_FOREGROUND_STATUS_RESPONSE(101)
}
