/*
 * Runs the app under Robolectric and checks two ways it can start. A plain launch through the
 * AppRun rule must end on HomeActivity and show its feed rows. A view intent for a blog link must
 * make the splash screen finish itself.
 */
package com.alrotro.puhutv;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void splashPassesTheVersionCheckAndHomeShowsTheFeedRows() throws Exception {
        Activity home = run.launch();
        assertTrue(home instanceof HomeActivity);

        // The rows appear only after the feed loads, so the test polls with waitFor instead of
        // checking once. All visible texts are joined with "|" so that both row titles can be
        // searched for in one string.
        boolean rowsShown = AppRun.waitFor(home, a -> {
            String texts = String.join("|", AppRun.visibleTexts(a.getWindow().getDecorView()));
            return texts.contains("Popular") && texts.contains("New Episodes");
        });
        // On failure, the message lists the texts that were on screen.
        assertTrue("home rows: " + AppRun.visibleTexts(home.getWindow().getDecorView()), rowsShown);
    }

    @Test
    public void aBlogLinkThatNoOtherAppOpensLeavesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/blog/a-post"))).setup().get();
        assertTrue(splash.isFinishing());
    }
}
