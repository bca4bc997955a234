package com.alrotro.puhutv.provider;

/**
 * The time events are stamped with.
 */
public class ClockProvider {

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
