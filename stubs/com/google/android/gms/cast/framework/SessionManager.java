// Stand-in for the Google Cast framework's SessionManager (the Cast framework is not on the class
// path): the session with the receiver the user picked (see CastContext), and the listeners that
// hear it start and end.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }

    /** A receiver was picked: a session with it starts; the listeners hear onSessionStarting and onSessionStarted. */
    void startSession(Session session) {
        if (currentSession != null) {
            endCurrentSession(false);
        }
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        currentSession = session;
        String sessionId = UUID.randomUUID().toString();
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, sessionId);
        }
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
