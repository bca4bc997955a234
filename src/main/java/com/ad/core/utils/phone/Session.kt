/*
 * Returns a session id formed from the current millis and a random suffix, reusing the stored id
 * while calls stay close together; clearSessionId makes the next call start fresh.
 */
package com.ad.core.utils.phone

import kotlin.random.Random

internal object Session {
    private var lastEventTime: Long? = null
    private var sessionId: String? = null
    fun sessionId(): String {
        val currentTime =  System.currentTimeMillis()
        var id = "$currentTime.${Math.abs(Random.nextInt() % 999999)}"
        // With no earlier event inc equals the current time, but sessionId is then null as well,
        // so the fresh id is kept.
        val inc = lastEventTime?.let { currentTime - it } ?: currentTime
        // A new session starts after 30 minutes without calls or when the clock went backwards
        sessionId?.let { current ->
            if (inc > 30 * 60 * 1000 || inc < 0) {
                sessionId = id
            } else {
                id = current
            }
        }
        if (sessionId == null) sessionId = id
        lastEventTime = currentTime
        return id
    }
    fun clearSessionId() {
        sessionId = null
        lastEventTime = null
    }
}
