/*
 * Groups spotlight items, read from the "spotlight_items" JSON list or built in code, with an
 * optional position.
 */
package com.alrotro.puhutv.data.model.containables;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SpotlightContainer extends Containable {

    @SerializedName("spotlight_items")
    public List<Spotlight> items;

    public Integer position;

    public SpotlightContainer(Spotlight spotlight) {
        items = new ArrayList<>();
        items.add(spotlight);
    }

    /**
     * Keeps the given list itself, so add appends into the caller's list and fails if it is null.
     */
    public SpotlightContainer(List<Spotlight> items) {
        this.items = items;
    }

    public void add(Spotlight item) {
        items.add(item);
    }

    /**
     * Maps a missing position to 0, so callers never get null; position null gives 0, position 3
     * gives 3.
     */
    public Integer getPosition() {
        int pos = 0;
        if (position != null)
            pos = position;

        return pos;
    }
}
