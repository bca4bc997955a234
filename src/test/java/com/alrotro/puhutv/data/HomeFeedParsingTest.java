/*
 * Checks how the app's Gson setup turns the home feed JSON into row models. A page template holds
 * one container of each known type plus one unknown type, and has_more is filled in as true or
 * false. getHomeItems should give one entry per container, with null for an unknown or unreadable
 * container. It should then add a final entry: null while more pages remain, or FooterData on the
 * last page. A separate test reads Title's labels and colour from the app's resources.
 */
package com.alrotro.puhutv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alrotro.puhutv.data.deserializer.ContainableDeserializer;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.data.model.containables.AnnouncementContainer;
import com.alrotro.puhutv.data.model.containables.Containable;
import com.alrotro.puhutv.data.model.containables.FooterData;
import com.alrotro.puhutv.data.model.containables.Playlist;
import com.alrotro.puhutv.data.model.containables.Segment;
import com.alrotro.puhutv.data.model.containables.SpotlightContainer;
import com.alrotro.puhutv.data.response.ContainerResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedParsingTest {

    /**
     * The %s is filled by String.format with the has_more value. The five containers give five
     * entries, plus one closing entry, for six in all.
     */
    private static final String PAGE = "{\"data\":{\"page\":1,\"container_type\":\"main\",\"has_more\":%s,"
            + "\"container_items\":["
            + "{\"containable_type\":\"Segment\",\"containable\":{\"id\":3,\"display_name\":\"Yeni Diziler\","
            + "\"has_more\":true,\"titles\":[{\"id\":11,\"name\":\"Ilk Dizi\"}]}},"
            + "{\"containable_type\":\"Playlist\",\"containable\":{\"id\":4,\"display_name\":\"Son Bolumler\","
            + "\"assets\":[{\"id\":21}]}},"
            + "{\"containable_type\":\"Spotlight\",\"containable\":{\"id\":5}},"
            + "{\"containable_type\":\"Announcement\",\"containable\":{\"id\":\"6\",\"type\":\"web\"}},"
            + "{\"containable_type\":\"Poll\",\"containable\":{\"id\":7}}"
            + "]}}";

    /** Gson as di/module/BaseModule.provideGson builds it. */
    private static Gson appGson() {
        // Only the Containable adapter is registered. Title, in the last test, is parsed with a
        // plain Gson instance.
        return new GsonBuilder().registerTypeAdapter(Containable.class, new ContainableDeserializer()).create();
    }

    @Test
    public void homeFeedContainersBecomeTheirClassesAndTheListEndsWithAMarker() {
        ContainerResponse more = appGson().fromJson(String.format(PAGE, "true"), ContainerResponse.class);
        List<Containable> items = more.getHomeItems(false);

        // Five containers plus the closing entry: 5 + 1 = 6.
        assertEquals(6, items.size());
        Segment segment = (Segment) items.get(0);
        assertEquals("Yeni Diziler", segment.displayName);
        assertEquals("Ilk Dizi", segment.titles.get(0).name);
        assertEquals(Integer.valueOf(21), ((Playlist) items.get(1)).assets.get(0).id);
        assertTrue(items.get(2) instanceof SpotlightContainer);
        assertEquals("web", ((AnnouncementContainer) items.get(3)).type);
        assertNull("an unknown containable type gives no row", items.get(4));
        assertNull("more pages to come: a loading row", items.get(5));

        ContainerResponse last = appGson().fromJson(String.format(PAGE, "false"), ContainerResponse.class);
        assertTrue(last.getHomeItems(false).get(5) instanceof FooterData);
    }

    @Test
    public void brokenContainableIsSkippedNotFatal() {
        // Here "titles" is a string where a list is expected, so the Segment cannot be read.
        // Parsing must still succeed, giving a null row followed by the FooterData closing entry,
        // since has_more is false.
        String json = "{\"data\":{\"has_more\":false,\"container_items\":["
                + "{\"containable_type\":\"Segment\",\"containable\":{\"titles\":\"not a list\"}}]}}";
        List<Containable> items = appGson().fromJson(json, ContainerResponse.class).getHomeItems(false);
        assertNull(items.get(0));
        assertTrue(items.get(1) instanceof FooterData);
    }

    @Test
    public void titleLabelsComeFromTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        // The labels below come from the context's resources, so the expected strings are the
        // app's default resource values. Status "continued" with release year 2015 should read
        // "2015 - Devam Ediyor".
        Title title = new Gson().fromJson(
                "{\"id\":1,\"name\":\"Dizi Bir\",\"status\":\"continued\",\"released_at\":\"2015\"}", Title.class);

        assertEquals("Dizi", title.getContentTypeName(context));
        assertEquals("2015 - Devam Ediyor", title.getYearRange(context));
        // The expected colour is taken from the same resource, so the test fails only if the Title
        // picks a different colour entry.
        assertEquals(context.getColor(com.alrotro.puhutv.R.color.serie), title.getContentTypeColor(context));
    }
}
