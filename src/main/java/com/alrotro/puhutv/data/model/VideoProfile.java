/*
 * Names a video profile; VideoData ranks streams by this name.
 */
package com.alrotro.puhutv.data.model;

public class VideoProfile {
    public String name;
}
