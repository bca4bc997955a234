// Stand-in for the Google Cast framework's SessionManager (the Cast framework is not on the class
// path). This stand-in finds no Cast devices, so no session ever starts: there is no current
// session and the listeners are kept but never called.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    private final List<SessionManagerListener<Session>> listeners = new ArrayList<>();
    private Session currentSession;

    SessionManager() {
    }

    public Session getCurrentSession() {
        return currentSession;
    }

    /** The current session if it is a Cast session, otherwise null. */
    public CastSession getCurrentCastSession() {
        return currentSession instanceof CastSession ? (CastSession) currentSession : null;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.add(listener);
    }

    /**
     * Ends the current session; {@code stopCasting} also stops the receiver's media. The listeners
     * hear onSessionEnding and onSessionEnded.
     */
    public void endCurrentSession(boolean stopCasting) {
        Session session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnding(session);
        }
        if (stopCasting && session instanceof CastSession) {
            ((CastSession) session).getRemoteMediaClient().stop();
        }
        currentSession = null;
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(session, 0);
        }
    }
}
