package com.ad.core.companion.ipc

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

import androidx.annotation.VisibleForTesting

import com.ad.core.companion.CompanionResourceType
import com.ad.core.companion.internal.AdCompanionModelInterface
import com.ad.core.utils.common.extension.stackTraceString
import com.obleno.common.log.DefaultLogger

import java.lang.ref.WeakReference

import com.ad.core.companion.internal.CompanionModel

/**
 * Acts as listener for every model it creates, so each callback identifies its companion only by
 * the id argument.
 */
class AdCompanionService : Service(), AdCompanionModelInterface.Listener {

    // Classes
    class ServiceHandler(adCompanionService: AdCompanionService) : Handler(Looper.getMainLooper()) {

        /**
         * Weak, so queued messages do not keep the service alive; once it is collected, each
         * request case does nothing.
         */
        @JvmField
        val serviceRef = WeakReference<AdCompanionService>(adCompanionService)

        /**
         * Dispatches by msg.what; each request names its companion in arg2, and an id with no
         * model is ignored through the null-safe lookup.
         */
        override fun handleMessage(msg: Message) {
            val adCompanionService = serviceRef.get()
            when {
                msg.what == MessageType.MSG_SEND_CLIENT_MESSENGER.value -> {
                    adCompanionService?.let {
                        // Stores the client's replyTo as the return channel for this id, replacing
                        // any earlier one; responses sent before this arrives are dropped.
                        it.outgoingMessengerMap.set(
                            msg.arg2,
                            msg.replyTo
                        )
                    }
                }
                msg.what == MessageType.MSG_INITIALIZE_REQUEST.value -> {
                    adCompanionService?.let {
                        it.companionModelMap.get(msg.arg2)?.initialize()
                    }
                }
                msg.what == MessageType.MSG_REGISTER_REQUEST.value -> {
                    adCompanionService?.let {
                        it.companionModelMap.get(msg.arg2)?.register()
                    }
                }
                msg.what == MessageType.MSG_UNREGISTER_REQUEST.value -> {
                    adCompanionService?.let {
                        it.companionModelMap.get(msg.arg2)?.unregister()
                    }
                }
                msg.what == MessageType.MSG_FIRE_CREATED_VIEW_TRACKINGS_REQUEST.value -> {
                    adCompanionService?.let {
                        it.companionModelMap.get(msg.arg2)?.fireCreatedViewTrackingUrls()
                    }
                }
                msg.what == MessageType.MSG_FIRE_CLICK_TRACKINGS_REQUEST.value -> {
                    adCompanionService?.let {
                        it.companionModelMap.get(msg.arg2)?.fireCompanionClickTrackingUrls()
                    }
                }
                msg.what == MessageType.MSG_NOTIFY_MOTION_EVENT_UP_REQUEST.value -> {
                    // Only a MotionEvent stored under "event" is forwarded; a missing or
                    // differently typed value skips the call.
                    val evt = msg.data.getParcelable<Parcelable>("event") as? MotionEvent
                    evt?.let {
                        adCompanionService?.let {
                            it.companionModelMap.get(msg.arg2)?.notifyMotionEventUp(evt)
                        }
                    }
                }
                msg.what == MessageType.MSG_ON_CONTENT_FAILURE_TO_LOAD_REQUEST.value -> {
                    // -1 marks an absent code: a bundle without "errorCode" yields -1, which
                    // becomes null, and a real code of -1 also arrives as null.
                    val errCode: Int? = msg.data.getInt("errorCode", -1).takeIf { it != -1 }
                    val errDesc: String? = msg.data.getString("errorDescription")
                    adCompanionService?.let {
                        it.companionModelMap.get(msg.arg2)?.onContentFailedToLoad(errCode, errDesc)
                    }
                }
                msg.what == MessageType.MSG_CHECK_FOR_NEW_DATA_REQUEST.value -> {
                    adCompanionService?.let {
                        it.companionModelMap.get(msg.arg2)?.checkForNewData()
                    }
                }
                else -> super.handleMessage(msg)
            }
        }
    }

    // Properties
    @VisibleForTesting
    internal var incomingMessengerMap: MutableMap<Int, Messenger> = mutableMapOf()
    @VisibleForTesting
    internal var outgoingMessengerMap: MutableMap<Int, Messenger> = mutableMapOf()
    @VisibleForTesting
    internal var companionModelMap: MutableMap<Int, CompanionModel> = mutableMapOf()

    // Service Lifecycle
    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        // Drops all messenger and model references before the base teardown.
        incomingMessengerMap.clear()
        outgoingMessengerMap.clear()
        companionModelMap.clear()
        super.onDestroy()
    }

    // Implementation of AdCompanionModelInterface.Listener
    override fun onInitializationFinished(companionId: Int) {
        // Sends arg1 0 with no bundle; if the client never registered its messenger for this id,
        // nothing is sent.
        sendMessageToClient(
            companionId, MessageType.MSG_INITIALIZE_RESPONSE, 0, null
        )
    }

    // Implementation of onUpdate for AdCompanionModelInterface.Listener
    override fun onUpdate(
            companionId: Int,
            shouldUpdate: Boolean,
            companionResource: String?,
            companionResourceType: CompanionResourceType?,
            companionClickThrough: String?,
            companionWidth: Int?,
            companionHeight: Int?
    ) {
        val bundle = Bundle()
        bundle.putBoolean("shouldUpdate", shouldUpdate)
        bundle.putString("companionResource", companionResource)
        // Nullable values are flattened for the Bundle: a null type, width or height is sent as
        // -1, so the client must read -1 as absent.
        bundle.putInt("companionResourceType", companionResourceType?.rawValue ?: -1)
        bundle.putString("companionClickThrough", companionClickThrough)
        bundle.putInt("companionWidth", companionWidth ?: -1)
        bundle.putInt("companionHeight", companionHeight ?: -1)
        sendMessageToClient(
            companionId, MessageType.MSG_CHECK_FOR_NEW_DATA_RESPONSE, 0, bundle
        )
    }

    // Service Binding
    override fun onBind(intent: Intent): IBinder? {
        // An intent whose data yields no id returns null, so that bind gets no binder; a parsed id
        // gets a fresh messenger and model, replacing any earlier entries for it.
        parseCompanionId(intent)?.let {
            val messenger = Messenger(ServiceHandler(this))
            incomingMessengerMap.put(it, messenger)
            companionModelMap.put(it, CompanionModel(it))
            companionModelMap.get(it)?.setListener(this)
            return messenger.binder
        }

        return null
    }

    override fun onRebind(intent: Intent) {
        parseCompanionId(intent)?.let {
            // Recreates the model that onUnbind cleaned up and removed, keeping the messenger made
            // in onBind.
            companionModelMap.put(it, CompanionModel(it))
            companionModelMap.get(it)?.setListener(this)
        }
    }

    override fun onUnbind(intent: Intent): Boolean {
        parseCompanionId(intent)?.let { releaseCompanion(it) }
        // Returning true asks Android to call onRebind when a client binds again.
        return true
    }

    // Communication
    internal fun sendMessageToClient(
        companionId: Int,
        msgType: MessageType,
        argInt: Int,
        bundle: Bundle?
    ) {
        val msg: Message
        try {
            // Carries argInt in arg1; arg2 is 0 and no replyTo is set.
            msg = Message.obtain(null, msgType.value, argInt, 0)

            // Add Bundle if not null
            bundle?.let {
                msg.setData(it)
            }

            // Send Message through Messenger of outgoingMessengerMap
            outgoingMessengerMap.get(companionId)?.send(msg)
        } catch (ex: RemoteException) {
            // Log message exception occurred
            val logString = "[${companionId}]: RemoteException while sending message to view: ${ex.stackTraceString()}"
            DefaultLogger.e("AdCompanionService", "sendMessageToClient: $logString")
            // Release companion resources
            releaseCompanion(companionId)
            ex.printStackTrace()
        }
    }

    internal fun parseCompanionId(intent: Intent) : Int? {
        if (intent.dataString?.startsWith("content://") == true) {
            intent.dataString?.substring(10)?.toIntOrNull()?.let { return it }
        }

        return null
    }

    internal fun releaseCompanion(companionId: Int) {
        // Cleans up the model before removing it; the incoming messenger entry is left in place.
        companionModelMap.get(companionId)?.cleanup()
        outgoingMessengerMap.remove(companionId)
        companionModelMap.remove(companionId)
    }
}
