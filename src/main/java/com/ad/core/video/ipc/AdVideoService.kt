package com.ad.core.video.ipc

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Parcelable
import android.os.RemoteException
import android.view.MotionEvent
import android.view.Surface
import com.ad.core.utils.common.extension.stackTraceString
import com.ad.core.video.AdVideoPlayState
import com.ad.core.video.internal.AdVideoModelInterface
import com.obleno.common.log.DefaultLogger
import com.obleno.common.video.AdVideoState
import com.ad.core.video.internal.VideoModel
import java.lang.ref.WeakReference

class AdVideoService : Service(), AdVideoModelInterface.Listener {
    /**
     * Keep a mapping of videoViewId -> Messenger (incoming and outgoing) and videoViewId -> VideoModel,
     * so that every bound ad view is served separately.
     */
    internal var incomingMessengerMap: MutableMap<Int, Messenger> = mutableMapOf()
    internal var outgoingMessengerMap: MutableMap<Int, Messenger> = mutableMapOf()
    internal var videoModelMap: MutableMap<Int, VideoModel> = mutableMapOf()

    // When binding or unbinding, the data set on the intent will result in a URI that has our
    // videoViewId attached to it. This function extracts that video view id from the data/uri
    // associated with the intent
    fun parseVideoViewId(intent: Intent): Int? {
        val uriString = intent.dataString
        if (uriString?.startsWith("content://") == true) {
            return uriString.substring(10).toIntOrNull()
        }
        return null
    }

    internal fun sendMessageToClient(
        vid: Int,
        msgType: MessageType,
        argInt: Int,
        bundle: Bundle?
    ) {
        try {
            // The view id is not put in the message: arg1 carries argInt, arg2 is always 0, and
            // any other values travel in the bundle.
            val msg = Message.obtain(null, msgType.id, argInt, 0)

            bundle?.let {
                msg.data = it
            }

            // If the client has not registered its Messenger yet, the message is silently dropped.
            outgoingMessengerMap[vid]?.send(msg)
        } catch (e: RemoteException) {
            DefaultLogger.e(
                "AdVideoService",
                "sendMessageToClient: [$vid]: RemoteException while sending message to view: ${e.stackTraceString()}"
            )
            // A RemoteException means the client's Messenger can no longer be reached, so the
            // model for that view is cleaned up and its outgoing Messenger is removed.
            releaseVideoView(vid)
            e.printStackTrace()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // A new model replaces any earlier one for the same id. A missing or malformed id returns
        // null, so the caller gets no binder.
        parseVideoViewId(intent)?.let { videoViewId ->
            val incomingMessenger = Messenger(IncomingHandler(this))
            incomingMessengerMap[videoViewId] = incomingMessenger
            videoModelMap[videoViewId] = VideoModel(videoViewId)
            videoModelMap[videoViewId]?.listener = this
            return incomingMessenger.binder
        }
        return null
    }

    override fun onRebind(intent: Intent) {
        parseVideoViewId(intent)?.let { vid ->
            videoModelMap[vid] = VideoModel(vid)
            videoModelMap[vid]?.listener = this
        }
    }

    override fun onInitializationFinished(vid: Int) {
        sendMessageToClient(vid, MessageType.MSG_INITIALIZE_RESPONSE, 0, null)
    }

    override fun onCleanupFinished(vid: Int) {
        sendMessageToClient(vid, MessageType.MSG_CLEAN_UP_RESPONSE, 0, null)
    }

    override fun onVideoBufferingStart(vid: Int) {
        sendMessageToClient(vid, MessageType.MSG_ON_VIDEO_BUFFERING_START, 0, null)
    }

    override fun onVideoBufferingEnd(vid: Int) {
        sendMessageToClient(vid, MessageType.MSG_ON_VIDEO_BUFFERING_END, 0, null)
    }

    override fun onVideoPlayStateChanged(vid: Int,  playState: AdVideoPlayState) {
        // Play state changes are not forwarded to the client
    }

    override fun onVideoStarted(vid: Int) {
        sendMessageToClient(vid, MessageType.MSG_ON_VIDEO_STARTED, 0, null)
    }

    override fun onVideoEnded(vid: Int) {
        sendMessageToClient(vid, MessageType.MSG_ON_VIDEO_ENDED, 0, null)
    }

    override fun onVideoSizeChanged(vid: Int, width: Int, height: Int) {
        // The client has to read the values back under these exact keys, videoWidth and
        // videoHeight.
        sendMessageToClient(vid, MessageType.MSG_ON_VIDEO_SIZE_CHANGED_RESPONSE, 0, Bundle().apply {
            this.putInt("videoWidth", width)
            this.putInt("videoHeight", height)
        })
    }

    override fun onVideoClickThroughChanged(vid: Int, videoClickThrough: String?) {
        sendMessageToClient(vid, MessageType.MSG_ON_VIDEO_CLICK_THROUGH_CHANGED_RESPONSE, 0, Bundle().apply {
            this.putString("videoClickThrough", videoClickThrough)
        })
    }

    override fun onAppStateChanged(vid: Int, isInForeground: Boolean) {
        sendMessageToClient(vid, MessageType.MSG_ON_APP_STATE_CHANGED_RESPONSE, 0, Bundle().apply {
            this.putBoolean("isInForeground", isInForeground)
        })
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Release the video view that was bound through this intent
        parseVideoViewId(intent)?.let { videoViewId ->
            releaseVideoView(videoViewId)
        }
        // Returning true asks the system to call onRebind, rather than onBind, when a client later
        // binds again with an intent the service has already handled.
        return true
    }

    fun releaseVideoView(videoViewId: Int) {
        // Detach the listener and clean up the model before dropping it
        videoModelMap[videoViewId]?.listener = null
        videoModelMap[videoViewId]?.cleanupModel()
        outgoingMessengerMap.remove(videoViewId)
        videoModelMap.remove(videoViewId)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        // Drops all per-view state at once, without calling cleanupModel on the models that
        // remain.
        incomingMessengerMap.clear()
        outgoingMessengerMap.clear()
        videoModelMap.clear()
        super.onDestroy()
    }

    /**
     * Runs on the main looper and holds the service only weakly, so a message that arrives after
     * the service is gone has no effect.
     */
    class IncomingHandler(service: AdVideoService) : Handler(Looper.getMainLooper()) {
        @JvmField
        val serviceRef: WeakReference<AdVideoService> = WeakReference(service)

        override fun handleMessage(msg: Message) {
            val service = serviceRef.get()
            // The first matching branch wins. Each request carries the target view id in arg2, and
            // a request for an id with no model is ignored.
            when (true) {
                (msg.what == MessageType.MSG_SEND_CLIENT_MESSENGER.id) -> {
                    // replyTo is the client's Messenger; registering it here is what lets
                    // sendMessageToClient reach this view.
                    service?.outgoingMessengerMap?.put(msg.arg2, msg.replyTo)
                }
                (msg.what == MessageType.MSG_INITIALIZE_REQUEST.id) -> {
                    service?.videoModelMap?.get(msg.arg2)?.initializeModel()
                }
                (msg.what == MessageType.MSG_SET_SURFACE_REQUEST.id) -> {
                    val parcelable = msg.data.getParcelable<Parcelable>("surface")
                    // Anything stored under the surface key that is not a Surface is ignored.
                    if (parcelable is Surface) {
                        service?.videoModelMap?.get(msg.arg2)?.setSurface(parcelable)
                    }
                }
                (msg.what == MessageType.MSG_CLEAR_SURFACE_REQUEST.id) -> {
                    service?.videoModelMap?.get(msg.arg2)?.clearSurface()
                }
                (msg.what == MessageType.MSG_FIRE_CLICK_TRACKINGS_REQUEST.id) -> {
                    service?.videoModelMap?.get(msg.arg2)?.fireClickTrackingUrls()
                }
                (msg.what == MessageType.MSG_SET_AD_VIDEO_STATE_REQUEST.id) -> {
                    // arg1 holds the numeric state; if toAdVideoState returns null for that value,
                    // the model is left unchanged.
                    val adVideoState = AdVideoState.toAdVideoState(msg.arg1)
                    adVideoState?.let { state ->
                        service?.videoModelMap?.get(msg.arg2)?.setAdVideoState(state)
                    }
                }
                (msg.what == MessageType.MSG_NOTIFY_MOTION_EVENT_UP_REQUEST.id) -> {
                    val parcelable = msg.data.getParcelable<Parcelable>("event")
                    if (parcelable is MotionEvent) {
                        service?.videoModelMap?.get(msg.arg2)?.notifyMotionEventUp(parcelable)
                    }
                }
                else -> {
                    super.handleMessage(msg)
                }
            }
        }
    }
}
