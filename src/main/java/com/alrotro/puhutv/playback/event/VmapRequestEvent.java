package com.alrotro.puhutv.playback.event;

/**
 * The ad schedule (VMAP) for the current video was requested.
 */
public class VmapRequestEvent {
}
