package com.alrotro.puhutv.common;

/**
 * The device's advertising id once it has been read (reading it blocks, so it is read off the main
 * thread and kept here); null until then.
 */
public final class AdIdStore {

    public static volatile String advertisingId;

    private AdIdStore() {
    }
}
