// Stand-in for the Brightcove Player SDK's EventEmitter (Brightcove's SDK is not served by any
// public registry): delivers player events to their listeners, at once and in the order the
// listeners were added. Emit from the main thread.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventEmitter {

    /** Property that links a request event to the listener waiting for its response. */
    private static final String REQUEST_TOKEN = "requestToken";

    private final Map<String, Map<Integer, EventListener>> listeners = new HashMap<>();
    private final Map<Integer, EventListener> responseListeners = new HashMap<>();
    private int nextToken = 1;

    /** Adds a listener for events of {@code type}; returns a token for {@link #off}. */
    public int on(String type, EventListener listener) {
        Map<Integer, EventListener> forType = listeners.get(type);
        if (forType == null) {
            forType = new LinkedHashMap<>();
            listeners.put(type, forType);
        }
        int token = nextToken++;
        forType.put(token, listener);
        return token;
    }

    /** Adds a listener that hears only the next event of {@code type}. */
    public int once(final String type, final EventListener listener) {
        final int[] token = new int[1];
        token[0] = on(type, event -> {
            off(type, token[0]);
            listener.processEvent(event);
        });
        return token[0];
    }

    public void off(String type, int token) {
        Map<Integer, EventListener> forType = listeners.get(type);
        if (forType != null) {
            forType.remove(token);
        }
    }

    public void emit(String type) {
        emit(type, new HashMap<>());
    }

    public void emit(String type, Map<String, Object> properties) {
        Map<Integer, EventListener> forType = listeners.get(type);
        if (forType == null || forType.isEmpty()) {
            return;
        }
        Event event = new Event(type, properties);
        for (EventListener listener : new ArrayList<>(forType.values())) {
            listener.processEvent(event);
        }
    }

    /**
     * Emits an event that asks the listeners for something; the listener that has it fills in the
     * event's properties and calls {@link #respond}, which hands the event to {@code response}.
     */
    public void request(String type, Map<String, Object> properties, EventListener response) {
        int token = nextToken++;
        responseListeners.put(token, response);
        Map<String, Object> requestProperties = new HashMap<>(properties);
        requestProperties.put(REQUEST_TOKEN, token);
        emit(type, requestProperties);
    }

    /** Answers a request event; a request is answered at most once. */
    public void respond(Event event) {
        Object token = event.properties.get(REQUEST_TOKEN);
        EventListener response = token == null ? null : responseListeners.remove(token);
        if (response != null) {
            response.processEvent(event);
        }
    }
}
