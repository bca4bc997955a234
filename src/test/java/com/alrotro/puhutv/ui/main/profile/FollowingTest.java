/*
 * Robolectric tests that sign in from the drawer onto the followed-titles list, then follow or
 * unfollow a title from its page or from the player. Each check looks at three things: the follow
 * button's label flips, the follower count moves by one, and the list gains or loses the title.
 * Every test starts through the AppRun rule. It reaches screens by clicking visible text inside
 * the fragment container, and it reads the panel with followPanel so that label and count are
 * compared in one string.
 */
package com.alrotro.puhutv.ui.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrotro.puhutv.AppRun;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.ui.main.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * My list, and following titles from the title page and the player, run from the app's start
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowingTest {

    /**
     * JUnit builds a new instance of the class, and so a new AppRun, for each test method.
     */
    @Rule
    public final AppRun run = new AppRun();

    private static boolean shows(View view, String text) {
        // The match is on whole entries of visibleTexts, not substrings, so the text must equal
        // one shown label exactly.
        return AppRun.waitFor(view, v -> AppRun.visibleTexts(v).contains(text));
    }

    private static View page(HomeActivity home) {
        // The container is looked up again on each call, so a check sees whichever page currently
        // fills it rather than a stale view.
        return home.findViewById(R.id.fragmentContainer);
    }

    /** The follow button's label and the follower count of the panel under the given view. */
    private static String followPanel(View parent) {
        // The label is trimmed before joining, so a button with 121 followers that is being
        // followed yields one string such as "label / 121 ...", which the tests compare whole.
        return ((TextView) parent.findViewById(R.id.followButton)).getText().toString().trim()
                + " / " + ((TextView) parent.findViewById(R.id.mainContentFollowerText)).getText();
    }

    @Test
    public void myListShowsTheFollowedTitles() throws Exception {
        // Drawer entry 4 with followingList as the view to reach; the player test below comes back
        // to the list through the same entry.
        HomeActivity home = run.signInFromDrawer(4, R.id.followingList, "demo@streaming.example", "demo1234");
        assertTrue(shows(page(home), "The Harbor"));
        // With titles present, the list's empty view stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.followingEmptyView).getVisibility());
    }

    @Test
    public void unfollowingAndFollowingOnTheTitlePageChangeTheButtonCountAndMyList() throws Exception {
        HomeActivity home = run.signInFromDrawer(4, R.id.followingList, "demo@streaming.example", "demo1234");
        assertTrue(AppRun.waitFor(home, a -> AppRun.clickText(page(home), "The Harbor")));
        // Opening the title replaces the list inside the same container, so the panel is read
        // there: followed, with 121 followers.
        assertTrue(AppRun.waitFor(home, a -> followPanel(page(home)).equals("Takiptesin / 121 takipçi")));

        page(home).findViewById(R.id.followButton).performClick();
        // Idling the main looper runs the click's posted work, so the confirmation dialog exists
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only after the positive button does the unfollow happen: the label changes and the count
        // drops from 121 to 120.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(home, a -> followPanel(page(home)).equals("Takip Et / 120 takipçi")));

        // Back returns from the title page to the followed-titles list, which must no longer hold
        // the title.
        home.onBackPressed();
        // My list follows, and shows its empty view.
        assertTrue(shows(page(home), "Listenizde henüz içerik yok."));
    }

    @Test
    public void followingInThePlayerChangesTheButtonCountAndMyList() throws Exception {
        HomeActivity home = run.signInFromDrawer(4, R.id.followingList, "other@streaming.example", "other1234");
        // Back leaves the list for the feed, where the title to follow is found.
        home.onBackPressed();
        assertTrue(AppRun.waitFor(home, a -> AppRun.clickText(page(home), "Night Shift")));
        // The text is given with its leading spaces, as the watch button shows it.
        assertTrue(AppRun.waitFor(home, a -> AppRun.clickText(page(home), "     Hemen İzle")));
        View player = home.findViewById(R.id.playerContent);
        // In the player the panel sits under playerContent, not the fragment container; this
        // member starts not following, at 80.
        assertTrue(AppRun.waitFor(player, p -> followPanel(p).equals("Takip Et / 80 takipçi")));

        player.findViewById(R.id.followButton).performClick();
        // Unlike unfollowing on the title page, following needs no confirmation: one click takes
        // the count from 80 to 81.
        assertTrue(AppRun.waitFor(player, p -> followPanel(p).equals("Takiptesin / 81 takipçi")));

        // The wait for followingList makes sure the list page is attached before its texts are
        // read.
        home.handleDrawerSelection(4);
        assertTrue(AppRun.waitFor(home, a -> a.findViewById(R.id.followingList) != null));
        assertTrue(shows(page(home), "Night Shift"));
    }
}
