package com.ad.core.companion.ipc

/** The codes (Message.what) of the companion view's messages to AdCompanionService and its answers. */
enum class MessageType(val value: Int) {
    MSG_SEND_CLIENT_MESSENGER(1),
    MSG_INITIALIZE_REQUEST(2),
    MSG_REGISTER_REQUEST(3),
    MSG_UNREGISTER_REQUEST(4),
    MSG_FIRE_CREATED_VIEW_TRACKINGS_REQUEST(5),
    MSG_FIRE_CLICK_TRACKINGS_REQUEST(6),
    MSG_NOTIFY_MOTION_EVENT_UP_REQUEST(7),
    MSG_ON_CONTENT_FAILURE_TO_LOAD_REQUEST(8),
    MSG_CHECK_FOR_NEW_DATA_REQUEST(9),
    MSG_INITIALIZE_RESPONSE(101),
    MSG_CHECK_FOR_NEW_DATA_RESPONSE(102)
}
