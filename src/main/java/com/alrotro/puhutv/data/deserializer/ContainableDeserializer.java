/*
 * Gson adapter that reads the polymorphic containable entries of a layout response. Each entry
 * carries a "containable_type" tag and a nested "containable" object, and the tag picks the
 * concrete class the nested object is mapped to. Any failure is logged rather than thrown, so a
 * bad entry comes back as null.
 */
package com.alrotro.puhutv.data.deserializer;

import com.alrotro.puhutv.data.model.containables.AnnouncementContainer;
import com.alrotro.puhutv.data.model.containables.Containable;
import com.alrotro.puhutv.data.model.containables.Playlist;
import com.alrotro.puhutv.data.model.containables.Segment;
import com.alrotro.puhutv.data.model.containables.SpotlightContainer;
import com.alrotro.puhutv.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ContainableDeserializer implements JsonDeserializer<Containable> {
    /**
     * Created lazily on first use and then reused for every later entry.
     */
    private Gson gson;

    private Gson getGson() {
        if (gson == null) {
            // A plain Gson with no custom adapters registered, so the nested object is mapped
            // field by field onto the chosen class.
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    @Override
    public Containable deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Containable containable = null;
        try {
            // A missing tag or a missing nested object makes these lookups throw, and the catch
            // below turns that into a null result.
            String containableType = json.getAsJsonObject().getAsJsonPrimitive("containable_type").getAsString();
            JsonObject containableJson = json.getAsJsonObject().getAsJsonObject("containable");
            Gson gson = getGson();
            // A tag other than these four matches no case, leaves containable null, and logs
            // nothing.
            switch (containableType) {
                case "Segment":
                    containable = gson.fromJson(containableJson, Segment.class);
                    break;
                case "Playlist":
                    containable = gson.fromJson(containableJson, Playlist.class);
                    break;
                case "Spotlight":
                    containable = gson.fromJson(containableJson, SpotlightContainer.class);
                    break;
                case "Announcement":
                    containable = gson.fromJson(containableJson, AnnouncementContainer.class);
                    break;
            }
        } catch (Exception e) {
            // Exceptions are not rethrown, so callers must expect null entries in the list they
            // receive.
            Logger.error("T", "Containable Deserialization error", e);
        }

        return containable;
    }
}
