/*
 * A bound Android service that exposes a Messenger to a client and reports the process foreground
 * state back to it. The client first sends MSG_SEND_CLIENT_MESSENGER carrying its replyTo
 * messenger, then MSG_INITIALIZE_REQUEST to start tracking. Each state change is returned as
 * MSG_FOREGROUND_STATUS_RESPONSE with arg1 set to 1 or 0. onBind and onRebind create a fresh
 * ProcessIpcModel with this service as its listener, and they start the second-process SDKs once
 * under the SecondProcessState flag. onUnbind, onDestroy or a failed send release all of this
 * state. If the initialize request arrives before the client messenger, the updates are dropped.
 */
package com.ad.core.multiprocess.ipc

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.ad.core.AdSDKSecondProcess
import com.ad.core.multiprocess.ProcessIpcModelInterface
import com.ad.core.multiprocess.internal.ProcessIpcModel
import com.ad.core.utils.common.extension.stackTraceString
import com.obleno.common.log.DefaultLogger
import com.obleno.core.OblenoCoreManagerSecondProcess
import com.ad.core.multiprocess.IpcMessageType
import com.ad.core.multiprocess.SecondProcessState
import java.lang.ref.WeakReference

internal class ProcessIpcService: Service(), ProcessIpcModelInterface.Listener {

    internal var outgoingMessenger: Messenger? = null

    internal var incomingMessenger: Messenger = Messenger(IncomingHandler(this))

    internal var processIpcModel: ProcessIpcModel? = null

    /**
     * Messages are handled on the main looper. The service is held weakly, so after it is
     * collected, incoming messages reach no service and are ignored through the safe calls.
     */
    internal class IncomingHandler(processIpcService: ProcessIpcService): Handler(Looper.getMainLooper()) {
        private val serviceRef = WeakReference(processIpcService)

        override fun handleMessage(msg: Message) {
            DefaultLogger.d(
                "ProcessIpcService",
                "ServiceIncomingHandler:handleMessage: receiving msg what = " + msg.what + " - " + IpcMessageType.values()
                    .find { it.value == msg.what } + ", arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2 + ", data = " + msg.data + ", replyTo = " + msg.replyTo
            )

            val service: ProcessIpcService? = serviceRef.get()

            when (msg.what) {
                IpcMessageType.MSG_SEND_CLIENT_MESSENGER.value -> { service?.outgoingMessenger = msg.replyTo }
                // When the observer is added while the app is already started, the lifecycle
                // replays ON_START, so the client gets the current state at once.
                IpcMessageType.MSG_INITIALIZE_REQUEST.value -> { service?.processIpcModel?.initialize() }
                else -> { super.handleMessage(msg) }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder {
        processIpcModel = ProcessIpcModel().apply { addListener(this@ProcessIpcService) }

        // The flag is set before the SDKs start, so they start only once until releaseResources
        // clears it.
        if (!SecondProcessState.initialized) {
            SecondProcessState.initialized = true
            AdSDKSecondProcess.initialize(applicationContext)
            OblenoCoreManagerSecondProcess.initialize()
        }
        return incomingMessenger.binder
    }

    override fun onUnbind(intent: Intent): Boolean {
        releaseResources()
        // Returning true makes the system call onRebind, not onBind, when clients bind again.
        return true
    }

    override fun onRebind(intent: Intent) {
        // The previous model was already cleaned up and cleared in onUnbind, so a new one is
        // created here.
        processIpcModel = ProcessIpcModel().apply { addListener(this@ProcessIpcService) }
        if (!SecondProcessState.initialized) {
            SecondProcessState.initialized = true
            AdSDKSecondProcess.initialize(applicationContext)
            OblenoCoreManagerSecondProcess.initialize()
        }
    }

    private fun releaseResources() {
        processIpcModel?.cleanup()
        processIpcModel = null

        outgoingMessenger = null

        // The SDKs are shut down in the reverse order of their start in onBind.
        if (SecondProcessState.initialized) {
            SecondProcessState.initialized = false
            OblenoCoreManagerSecondProcess.cleanup()
            AdSDKSecondProcess.cleanup()
        }
    }

    internal fun sendMessageToClient(msgType: IpcMessageType, argInt: Int, bundle: Bundle?) {
        DefaultLogger.d("ProcessIpcService", "sendMessageToClient: sending msgType = $msgType, argInt = $argInt, bundle = $bundle")

        try {
            // arg1 carries argInt and arg2 is always 0; the bundle is attached only when it is
            // non-null.
            val message = Message.obtain(null, msgType.value, argInt, 0)
                .apply { bundle?.let { data = it } }
            // With no client messenger registered, the message is not sent.
            outgoingMessenger?.send(message)

        } catch (e: RemoteException) {
            DefaultLogger.e(
                "ProcessIpcService",
                "sendMessageToClient: RemoteException while sending message to view: " + e.stackTraceString()
            )
            // A failed send tears down the model, the messenger and the SDK state, so later
            // updates are dropped until a new bind.
            releaseResources()
            e.printStackTrace()
        }
    }

    override fun onUpdateProcessState(newForegroundState: Boolean) {
        // true maps to arg1 = 1 and false maps to arg1 = 0.
        sendMessageToClient(IpcMessageType.MSG_FOREGROUND_STATUS_RESPONSE,
            if (newForegroundState) 1 else 0,
            null)
    }
}
