/*
 * Robolectric tests of the profile page reached from drawer entry 2 and of the account settings
 * screens it opens. Each settings screen returns a result to the home, which then shows a
 * confirmation and the updated data. A reset link opened from outside is also tested, and so is
 * signing out, which resets the drawer header and reloads the feed without the member's token.
 * Settings screens are built from the intent the home recorded (AppRun.startNext), and their
 * results go back through AppRun.returnResult before the profile is checked.
 */
package com.alrotro.puhutv.ui.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrotro.puhutv.AppRun;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.containables.Segment;
import com.alrotro.puhutv.ui.auth.AuthActivity;
import com.alrotro.puhutv.ui.main.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile hub, the account settings screens it opens (each reports back to the profile) and
 * signing out, run from the app's start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final AppRun run = new AppRun();

    /** Opens a settings screen from the profile. */
    private static Activity openSetting(HomeActivity home, int id) throws Exception {
        // Under Robolectric the click only records the started intent; startNext is what turns it
        // into a running activity.
        home.findViewById(id).performClick();
        return AppRun.startNext(home);
    }

    private static boolean shows(Activity activity, String text) {
        // Texts are read from the decor view, so anything in the activity's whole window counts,
        // not only the content area.
        return AppRun.waitFor(activity, a -> AppRun.visibleTexts(a.getWindow().getDecorView()).contains(text));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Whether the feed holds the row with the given name. */
    private static boolean feedHas(HomeActivity home, String row) {
        // When the feed page is not shown the list is null; the loop condition then ends at once
        // and the method returns false rather than throwing.
        ListView feed = home.findViewById(R.id.mainContentList);
        for (int i = 0; feed != null && i < feed.getCount(); i++) {
            Object item = feed.getItemAtPosition(i);
            // Only Segment items count, matched on displayName exactly; items of other types in
            // the list are skipped.
            if (item instanceof Segment && row.equals(((Segment) item).displayName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void profileShowsTheMemberAndOpensTheSitePages() throws Exception {
        // Drawer entry 2 with profileName as the view to reach opens the profile page.
        HomeActivity home = run.signInFromDrawer(2, R.id.profileName, "other@streaming.example", "other1234");

        assertTrue(shows(home, "Other User"));
        ImageView photo = home.findViewById(R.id.profilePhoto);
        // Robolectric records which resource a drawable came from, proving the photo is the
        // bundled avatar and not a loaded image.
        assertEquals(R.drawable.avatar, shadowOf(photo.getDrawable()).getCreatedFromResId());

        // links and pages are paired by index, so both arrays must keep the same length and order.
        int[] links = {R.id.helpCenterLink, R.id.privacyLink, R.id.termsLink, R.id.userAgreementLink};
        String[] pages = {"yardim-merkezi", "gizlilik-politikasi", "kullanim-kosullari", "uyelik-sozlesmesi"};
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            // Idling runs the click's work. getNextStartedActivity also removes the intent it
            // returns, so each pass reads the intent its own click started.
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // Each link opens a view intent for the site's base address followed by that page's
            // path.
            assertEquals(Uri.parse("https://streaming.example/" + pages[i]), page.getData());
        }
    }

    @Test
    public void aNewDisplayNameIsSavedAndTheProfileSaysSo() throws Exception {
        HomeActivity home = run.signInFromDrawer(2, R.id.profileName, "demo@streaming.example", "demo1234");
        Activity settings = openSetting(home, R.id.usernameSettings);
        // The screen opens filled with the member's current name.
        assertTrue(shows(settings, "Demo User"));

        type(settings, R.id.inputUsername, "Demo Renamed");
        settings.findViewById(R.id.saveButton).performClick();

        // The profile's message appears only after the settings screen hands its result back to
        // the home.
        assertTrue(AppRun.returnResult(home, settings));
        assertTrue(shows(home, "Ad soyad bilginiz güncellendi."));
        assertTrue(shows(home, "Demo Renamed"));
    }

    @Test
    public void aNewEmailNeedsAFreeAddressAndTheRightPassword() throws Exception {
        HomeActivity home = run.signInFromDrawer(2, R.id.profileName, "demo@streaming.example", "demo1234");
        Activity settings = openSetting(home, R.id.emailSettings);
        assertTrue(shows(settings, "demo@streaming.example"));

        type(settings, R.id.inputEmail, "other@streaming.example");
        type(settings, R.id.inputPassword, "demo1234");
        settings.findViewById(R.id.updateEmailButton).performClick();
        // An address another member already holds is refused, even with the right password.
        assertTrue(shows(settings, "Bu e-posta adresiyle daha önce kayıt olunmuş."));

        type(settings, R.id.inputEmail, "demo.new@streaming.example");
        type(settings, R.id.inputPassword, "wrong");
        settings.findViewById(R.id.updateEmailButton).performClick();
        assertTrue(shows(settings, "Şifreniz hatalı."));
        // A wrong password keeps the screen open, so the same activity takes the corrected attempt
        // below.
        assertFalse(settings.isFinishing());

        // The new address typed above stays in its field; only the password changes.
        type(settings, R.id.inputPassword, "demo1234");
        settings.findViewById(R.id.updateEmailButton).performClick();
        assertTrue(AppRun.returnResult(home, settings));
        assertTrue(shows(home, "E-posta adresiniz güncellendi."));
    }

    @Test
    public void aPickedBirthdateAndGenderAreSavedAndTheProfileSaysSo() throws Exception {
        HomeActivity home = run.signInFromDrawer(2, R.id.profileName, "demo@streaming.example", "demo1234");
        Activity settings = openSetting(home, R.id.ageGenderSettings);
        // The screen opens with the stored birthdate, written with the month's name.
        assertTrue(shows(settings, "12 Nisan 1990"));

        settings.findViewById(R.id.ageEditText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 5 is June, which the field then shows as 07 June
        // 1991 in the app's language.
        picker.updateDate(1991, 5, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shows(settings, "07 Haziran 1991"));
        ((Spinner) settings.findViewById(R.id.genderSpinner)).setSelection(0);
        settings.findViewById(R.id.saveButton).performClick();

        assertTrue(AppRun.returnResult(home, settings));
        assertTrue(shows(home, "Yaş ve cinsiyet bilgileriniz güncellendi."));
        // Reopening the screen reads the values back, which proves they were stored and not only
        // shown.
        Activity again = openSetting(home, R.id.ageGenderSettings);
        assertTrue(shows(again, "07 Haziran 1991"));
        // Position 0 is the gender chosen before saving.
        assertEquals(0, ((Spinner) again.findViewById(R.id.genderSpinner)).getSelectedItemPosition());
    }

    @Test
    public void aNewPasswordNeedsTheCurrentOneAndTheProfileSaysSo() throws Exception {
        HomeActivity home = run.signInFromDrawer(2, R.id.profileName, "demo@streaming.example", "demo1234");
        Activity settings = openSetting(home, R.id.passwordSettings);

        // The new password and its repeat match, so the only check that fails is the current
        // password.
        type(settings, R.id.inputOldPassword, "wrong");
        type(settings, R.id.inputPassword, "Newpass1!");
        type(settings, R.id.inputRepeatPassword, "Newpass1!");
        settings.findViewById(R.id.changePasswordButton).performClick();
        assertTrue(shows(settings, "Şifre geçersiz. Lütfen kontrol edip tekrar deneyin."));

        // New and repeated password stay typed; only the current one is corrected.
        type(settings, R.id.inputOldPassword, "demo1234");
        settings.findViewById(R.id.changePasswordButton).performClick();
        assertTrue(AppRun.returnResult(home, settings));
        assertTrue(shows(home, "Şifreniz değiştirildi."));
    }

    @Test
    public void aResetLinkSetsANewPasswordAndOpensSignIn() throws Exception {
        // The app is started directly on a view intent for the reset path ending in a token. The
        // assertion message prints whichever activity actually opened.
        Activity reset = run.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/sifre-yenile/reset-demo-token")));
        assertTrue(String.valueOf(reset), reset instanceof ChangePasswordActivity);
        // When opened from a reset link, the screen hides the current-password field.
        assertEquals(View.GONE, reset.findViewById(R.id.inputOldPassword).getVisibility());

        type(reset, R.id.inputPassword, "Newpass1!");
        type(reset, R.id.inputRepeatPassword, "Newpass1!");
        reset.findViewById(R.id.changePasswordButton).performClick();

        // On success the reset screen finishes, and the sign-in screen it started is then built
        // from its recorded intent.
        assertTrue(AppRun.waitFor(reset, Activity::isFinishing));
        Activity auth = AppRun.startNext(reset);
        assertTrue(auth instanceof AuthActivity);
        // Signing in with the new password proves the reset took effect on the server.
        assertTrue(AppRun.signIn(auth, "demo@streaming.example", "Newpass1!"));
        // A successful sign-in sets RESULT_OK on the sign-in screen.
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
    }

    @Test
    public void signingOutEndsTheSessionAndTheHomeScreenAndFeedFollow() throws Exception {
        HomeActivity home = run.signInFromDrawer(2, R.id.profileName, "demo@streaming.example", "demo1234");
        // Back leaves the profile for the feed, where the signed-in member's Following row
        // appears.
        home.onBackPressed();
        assertTrue(AppRun.waitFor(home, a -> feedHas(home, "Following")));
        home.handleDrawerSelection(2);
        assertTrue(AppRun.waitFor(home, a -> a.findViewById(R.id.logoutButton) != null));
        TextView header = home.findViewById(R.id.material_drawer_account_header_name);
        assertEquals("Demo User", header.getText().toString());
        // The request count is taken before signing out, so the check below only looks at requests
        // made after it.
        int sent = run.server.requests().size();

        home.findViewById(R.id.logoutButton).performClick();

        // The drawer header changes as soon as the click returns, with no wait.
        assertEquals("Giriş Yap", header.getText().toString());
        // The profile page must be gone and the feed list back before the feed's requests are
        // checked.
        assertTrue(AppRun.waitFor(home, a -> a.findViewById(R.id.profileName) == null && a.findViewById(R.id.mainContentList) != null));
        // The feed loads again as a guest's: without the member's token and rows.
        assertTrue(AppRun.waitFor(run.server, s -> s.requests().subList(sent, s.requests().size()).stream()
                .anyMatch(r -> r.path.endsWith("/containers/main") && r.authorization == null)));
        // The member's Following row is gone, and the Popular row shows that a guest's feed has
        // loaded.
        assertTrue(AppRun.waitFor(home, a -> !feedHas(home, "Following") && feedHas(home, "Popular")));
    }
}
