/*
 * Response for a paged container listing. getHomeItems copies data.items into a list built and
 * cached on the first call, then ends it with a FooterData when has_more is false, or with a null
 * placeholder when more pages remain.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.containables.Containable;
import com.alrotro.puhutv.data.model.containables.FooterData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContainerResponse extends CResponse {

    public class Data {
        public int page;
        @SerializedName("container_type")
        public String name;
        @SerializedName("container_items")
        public List<Containable> items;
        @SerializedName("has_more")
        public boolean hasMore;
    }

    public Data data;
    private List<Containable> items;

    /**
     * Later calls return the same cached list instance, so changes to data after the first call
     * are not seen.
     */
    public List<Containable> getHomeItems(boolean paused) {
        if(items != null) {
            return items;
        }

        items = new ArrayList<>();

        // With null data, the cached list stays empty and no trailing entry is added.
        if(data != null) {
            items.addAll(data.items);

            if(!data.hasMore) {
                items.add( new FooterData());
            } else {
                // a null entry is appended while more pages are available
                items.add(null);
            }
        }

        return items;
    }
}
