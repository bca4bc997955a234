/*
 * One subtitle track, naming its language and its file.
 */
package com.alrotro.puhutv.data.model;

public class PlayerSubtitle {
    public String language;
    public String file;
}
