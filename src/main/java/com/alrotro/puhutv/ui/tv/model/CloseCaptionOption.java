package com.alrotro.puhutv.ui.tv.model;

/**
 * One choice in the TV caption list: "off" or a caption language, and whether it is the one in use.
 */
public class CloseCaptionOption {

    public String name;
    public boolean selected;

    public CloseCaptionOption(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
