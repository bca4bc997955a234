/*
 * Binds the companion, video and process services under Robolectric and checks the answers they
 * send back. bind builds each service with an intent, keeps it in a list and wraps its binder in a
 * Messenger. send posts a message with the view id in arg2 and the test's messenger as replyTo,
 * then drains the main looper so answers arrive before the next step. Answers collect in one
 * shared list that the test clears between services.
 */
package com.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ad.core.companion.ipc.AdCompanionService;
import com.ad.core.multiprocess.IpcMessageType;
import com.ad.core.multiprocess.ipc.ProcessIpcService;
import com.ad.core.video.ipc.AdVideoService;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's bound services, as its views bind them: data content://<view id>, messages with
 * the view id in arg2 and the view's own messenger for the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdServicesTest {

    private final List<Message> answers = new ArrayList<>();
    /** The running services, held as Android holds them while they are bound. */
    private final List<Service> services = new ArrayList<>();
    /**
     * This handler runs on the main looper, which Robolectric advances only when the test idles
     * it, so answers appear only after send or an explicit idle.
     */
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message is copied because the looper recycles the original once handleMessage
            // returns, which would clear what, arg1 and the data asserted later.
            Message copy = Message.obtain(msg);
            answers.add(copy);
        }
    });

    @Test
    public void boundClientsGetAnswersToTheirMessages() throws Exception {
        Messenger companion = bind(AdCompanionService.class, "content://7");
        // The client messenger goes first so the service has somewhere to answer. The asserts
        // expect initialize's answer first and the new-data check's second, so neither the
        // messenger nor the register message answers before them.
        send(companion, com.ad.core.companion.ipc.MessageType.MSG_SEND_CLIENT_MESSENGER.getValue(), 0, 7);
        send(companion, com.ad.core.companion.ipc.MessageType.MSG_INITIALIZE_REQUEST.getValue(), 0, 7);
        send(companion, com.ad.core.companion.ipc.MessageType.MSG_REGISTER_REQUEST.getValue(), 0, 7);
        send(companion, com.ad.core.companion.ipc.MessageType.MSG_CHECK_FOR_NEW_DATA_REQUEST.getValue(), 0, 7);
        assertEquals(com.ad.core.companion.ipc.MessageType.MSG_INITIALIZE_RESPONSE.getValue(), answers.get(0).what);
        assertEquals(com.ad.core.companion.ipc.MessageType.MSG_CHECK_FOR_NEW_DATA_RESPONSE.getValue(), answers.get(1).what);
        assertFalse(answers.get(1).getData().getBoolean("shouldUpdate"));

        answers.clear();
        Messenger video = bind(AdVideoService.class, "content://8");
        // The video service's message types expose getId, not getValue; the handshake is the same,
        // with view id 8.
        send(video, com.ad.core.video.ipc.MessageType.MSG_SEND_CLIENT_MESSENGER.getId(), 0, 8);
        send(video, com.ad.core.video.ipc.MessageType.MSG_INITIALIZE_REQUEST.getId(), 0, 8);
        assertEquals(com.ad.core.video.ipc.MessageType.MSG_INITIALIZE_RESPONSE.getId(), answers.get(0).what);

        // The process service tells its client when the app comes to the front and leaves it.
        answers.clear();
        // Android makes the manifest's providers when the process starts; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Unlike the view services, the process service is bound with no data and view id 0.
        Messenger process = bind(ProcessIpcService.class, null);
        send(process, IpcMessageType.MSG_SEND_CLIENT_MESSENGER.getValue(), 0, 0);
        send(process, IpcMessageType.MSG_INITIALIZE_REQUEST.getValue(), 0, 0);
        // Starting an activity brings the app to the front; pausing and stopping it sends the app
        // to the back.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop();
        // The process lifecycle reports going to the back only after a delay, so the clock is
        // moved one second instead of only idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, answers.size());
        assertEquals(IpcMessageType.MSG_FOREGROUND_STATUS_RESPONSE.getValue(), answers.get(0).what);
        // arg1 is 1 for the app at the front, then 0 once it has left.
        assertEquals(1, answers.get(0).arg1);
        assertEquals(0, answers.get(1).arg1);
    }

    @Test
    public void aViewServiceBoundWithoutAViewIdGivesNoBinder() {
        // The service is only created here; onBind is called directly with intents that carry no
        // usable view id.
        Service service = Robolectric.buildService(AdVideoService.class).create().get();
        assertNull(service.onBind(new Intent(RuntimeEnvironment.getApplication(), AdVideoService.class)));
        // Data whose host is not a number names no view either and also yields a null binder.
        assertNull(service.onBind(new Intent(RuntimeEnvironment.getApplication(), AdVideoService.class)
                .setData(Uri.parse("content://player"))));
    }

    private Messenger bind(Class<? extends Service> type, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        // Robolectric's create runs onCreate but not onBind, so onBind is called by hand with the
        // same intent.
        Service service = Robolectric.buildService(type, intent).create().get();
        services.add(service);
        return new Messenger(service.onBind(intent));
    }

    private void send(Messenger service, int what, int arg1, int viewId) throws RemoteException {
        // Message.obtain(handler, what, arg1, arg2) puts the view id in arg2; no target is needed
        // because Messenger.send delivers it.
        Message message = Message.obtain(null, what, arg1, viewId);
        message.replyTo = client;
        service.send(message);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
