/*
 * Gson model of an inbox notification, with an optional linked content target and a horizontal
 * thumbnail.
 */
package com.alrotro.puhutv.data.model;

import com.google.gson.annotations.SerializedName;

public class Notification {
    public ImageData image;
    public String message;
    public String title;
    @SerializedName("read")
    public boolean read;
    public MainContentLink content;
    public String link;

    public String getPhoto() {
        // Returns null both when there is no image data and when it has no horizontal size.
        return image == null ? null : image.pickImage(ImageData.SIZE_HORIZONTAL);
    }
}
