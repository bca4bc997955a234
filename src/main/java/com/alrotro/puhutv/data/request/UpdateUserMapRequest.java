/*
 * Body that updates user fields by name, written as a user object with one entry per key.
 */
package com.alrotro.puhutv.data.request;

import java.util.HashMap;

public class UpdateUserMapRequest {
    /**
     * Single-pair form: ("a", "b") gives {"user":{"a":"b"}}.
     */
    public UpdateUserMapRequest(String key, String value) {
        this.user = new HashMap<>();
        this.user.put(key, value);
    }

    /**
     * Stores the caller's map itself.
     */
    public UpdateUserMapRequest(HashMap<String, String> user) {
        this.user = user;
    }

    public final HashMap<String, String> user;
}
