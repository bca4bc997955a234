/*
 * One selectable video quality: its label, whether chosen, and its track position.
 */
package com.alrotro.puhutv.data.model;

public class VideoQuality {

    public String name;
    public boolean isSelected;
    public int trackPosition;

    public VideoQuality(String name, boolean isSelected, int trackPosition) {
        this.name = name;
        this.isSelected = isSelected;
        this.trackPosition = trackPosition;
    }
}
