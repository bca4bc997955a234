/*
 * Announcement item for a container list; getPhotoUrl asks its ImageData for the "wide" image, so
 * image must be set first.
 */
package com.alrotro.puhutv.data.model.containables;

import com.alrotro.puhutv.data.model.ImageData;

public class AnnouncementContainer extends Containable {
    public String id;
    public ImageData image;
    public String type;

    public String getPhotoUrl() {
        return image.pickImage("wide");
    }
}
