/*
 * Drives the sign-in activity from the home screen in Robolectric. Each test launches the app
 * through AppRun and opens the auth activity from the intent the home screen started for a result.
 * It then fills in and taps the views of that activity's top fragment, hands the result back to
 * the home screen, and checks the drawer header, the shown page and the requests the server
 * recorded. Helpers idle the main looper after clicks so queued fragment transactions and
 * callbacks run before views are read. tearDown stops the run and clears the Facebook access token
 * so one test's token cannot reach the next.
 */
package com.alrotro.puhutv.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alrotro.puhutv.AppRun;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.facebook.AccessToken;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in (e-mail, Facebook, HUAWEI ID), registration, password reset and the end of a session the
 * server refuses, run from the home screen's sign-in entry against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Made fresh for each test in setUp and stopped in tearDown; its server records every request
     * the app sends.
     */
    private AppRun run;
    private HomeActivity home;
    /**
     * The for-result request the home screen made when sign-in was opened; finishSignIn replays
     * its intent so the home screen matches the result to that request.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    /**
     * Called inside each test rather than in setUp, so a test can seed preferences before the home
     * screen starts, as aTokenTheServerRefusesEndsTheSession does.
     */
    private void launch() throws Exception {
        home = (HomeActivity) run.launch();
    }

    @After
    public void tearDown() {
        run.stop();
        // The current access token is static library state that outlives the activities, so
        // without this the Facebook test's token would still be set in later tests.
        AccessToken.setCurrentAccessToken(null);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so fragment transactions and UI updates
        // posted by a click are applied before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A guest taps the home screen's notification button, which asks to sign in first. */
    private AuthActivity openSignIn() {
        shadowOf(home).clickMenuItem(R.id.action_notification);
        // The notification action starts the auth activity for a result; Robolectric only records
        // that start, so the activity is built by hand from the recorded intent.
        request = shadowOf(home).getNextStartedActivityForResult();
        return Robolectric.buildActivity(AuthActivity.class, request.intent).setup().get();
    }

    /** The view of the screen on top in the sign-in activity. */
    private static View top(AuthActivity auth) {
        // Idles first so that a transaction queued by the last click has added its fragment; the
        // last fragment in the manager's list is then taken as the screen on top.
        idle();
        List<Fragment> fragments = auth.getSupportFragmentManager().getFragments();
        // Throws if the activity has no fragments yet, since the index would be -1.
        return fragments.get(fragments.size() - 1).getView();
    }

    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Does not idle the looper; the registration test reads the password rule colours straight
     * after typing.
     */
    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String texts(Activity activity) {
        // Joins the visible texts with "|" so a caller can test for a message with one contains
        // call; a longer text that includes the sought one also matches.
        return String.join("|", AppRun.visibleTexts(activity.getWindow().getDecorView()));
    }

    /** Waits for the sign-in activity to finish with RESULT_OK and hands the result to the home screen. */
    private void finishSignIn(AuthActivity auth) {
        // AppRun.waitFor reports whether the condition became true, so a sign-in that never
        // finishes fails here rather than on the result code.
        assertTrue(AppRun.waitFor(auth, Activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // Passes the same request intent back so the home screen treats it as the answer to the
        // sign-in it asked for, then idles so that handling runs.
        shadowOf(home).receiveResult(request.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idle();
    }

    private boolean requested(String method, String path) {
        // Matches on the end of the path, so the server's base URL does not matter; any request
        // recorded since launch counts.
        return run.server.requests().stream().anyMatch(r -> r.method.equals(method) && r.path.endsWith(path));
    }

    /** The app posted this text (a token) to the path. */
    private boolean posted(String path, String text) {
        // The text is looked for anywhere in the request body, not in a named field.
        return run.server.requests().stream().anyMatch(r -> r.path.endsWith(path) && r.body.contains(text));
    }

    /** The home screen shows this page (by its screen name). */
    private boolean showsPage(String name) {
        // A page that was added but is hidden counts as not shown, because isVisible is checked as
        // well as the tag lookup.
        idle();
        Fragment page = home.getSupportFragmentManager().findFragmentByTag(name);
        return page != null && page.isVisible();
    }

    /** The name in the home screen's drawer header: the member's, or the guest's sign-in prompt. */
    private String headerName() {
        return ((TextView) home.findViewById(R.id.material_drawer_account_header_name)).getText().toString();
    }

    private static String error(View screen, int id) {
        // Null when the field has no error set, so assertNull can confirm that a field passed
        // validation.
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void emailSignInWelcomesTheMemberAndOpensTheAskedPage() throws Exception {
        launch();
        AuthActivity auth = openSignIn();
        // On phones the first screen offers links; the login form only appears after the login
        // link is tapped, which is why top is read again afterwards.
        click(top(auth), R.id.loginLink);
        View login = top(auth);
        type(login, R.id.inputEmail, "demo@streaming.example");
        type(login, R.id.inputPassword, "demo1234");
        click(login, R.id.loginButton);
        finishSignIn(auth);

        assertEquals("Demo User", headerName());
        assertTrue(texts(home).contains(home.getString(R.string.login_welcome_message)));
        // The notification button that opened sign-in decides the page shown after success.
        assertTrue(showsPage("notifications"));
        // LoginEvent reached the home feed, which reloads with the member's own rows.
        assertTrue(requested("GET", "/users/me/container_items"));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void signInAndSignUpFormsShowWhyTheyFailed() throws Exception {
        launch();
        AuthActivity auth = openSignIn();
        View login = top(auth); // tablets start on the form
        // Both fields are empty: the empty e-mail gets the invalid-email error rather than the
        // required-field one, while the empty password gets required-field.
        click(login, R.id.loginButton);
        assertEquals(auth.getString(R.string.invalid_email_error), error(login, R.id.inputEmail));
        assertEquals(auth.getString(R.string.field_required_error), error(login, R.id.inputPassword));
        assertTrue(texts(auth).contains(auth.getString(R.string.login_validation_error)));

        // An address with no dot after the at sign is still rejected before any request.
        type(login, R.id.inputEmail, "demo@streaming");
        type(login, R.id.inputPassword, "demo1234");
        click(login, R.id.loginButton);
        assertEquals(auth.getString(R.string.invalid_email_error), error(login, R.id.inputEmail));

        type(login, R.id.inputEmail, "demo@streaming.example");
        type(login, R.id.inputPassword, "wrong");
        click(login, R.id.loginButton);
        // The e-mail now passes and its error is cleared; the wrong password is refused by the
        // server, so the message arrives later and is awaited.
        assertNull(error(login, R.id.inputEmail));
        assertTrue(AppRun.waitFor(auth, a -> texts(a).contains(a.getString(R.string.login_invalid_credentials_error))));

        click(login, R.id.registerLink);
        View register = top(auth);
        type(register, R.id.inputEmail, "other@streaming.example");
        type(register, R.id.inputPassword, "Secret12!");
        click(register, R.id.registerButton);
        // Registering an address the server already knows shows the duplicate-address message, and
        // the activity stays open.
        assertTrue(AppRun.waitFor(auth, a -> texts(a).contains(a.getString(R.string.email_already_exists_error))));
        assertFalse(auth.isFinishing());
    }

    @Test
    public void registrationChecksThePasswordAsItIsTypedAndSignsTheNewMemberIn() throws Exception {
        launch();
        AuthActivity auth = openSignIn();
        click(top(auth), R.id.registerLink);
        View register = top(auth);
        Button button = register.findViewById(R.id.registerButton);
        // The four rule labels in screen order; colours reports each one as red, white or raw hex.
        int[] rules = {R.id.pasValidation, R.id.secondPasValidation, R.id.thirdPasValidation, R.id.forthPasValidation};

        type(register, R.id.inputEmail, "new@streaming");
        type(register, R.id.inputPassword, "abcdefgh");
        // For "abcdefgh" only the second label turns white; "Abcdef1!" turns all four white, and
        // only then is the button enabled.
        assertEquals("red, white, red, red", colours(register, rules));
        assertFalse(button.isEnabled());
        type(register, R.id.inputPassword, "Abcdef1!");
        assertEquals("white, white, white, white", colours(register, rules));
        assertTrue(button.isEnabled());

        // The password is valid but the e-mail has no dotted domain, so the click is stopped
        // locally and no POST reaches the users endpoint.
        click(register, R.id.registerButton);
        assertEquals(auth.getString(R.string.invalid_email_error), error(register, R.id.inputEmail));
        assertFalse(requested("POST", "/api/users"));

        type(register, R.id.inputEmail, "new@streaming.example");
        click(register, R.id.registerButton);
        finishSignIn(auth);
        assertTrue(requested("POST", "/api/users"));
        assertTrue(showsPage("notifications"));
    }

    /**
     * Maps each text colour to "white", to "red" for #ff1d1d, or else to its hex form, so an
     * unexpected colour shows up in the failure message.
     */
    private static String colours(View screen, int[] ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) {
            int colour = ((TextView) screen.findViewById(id)).getCurrentTextColor();
            names.add(colour == Color.WHITE ? "white" : colour == Color.parseColor("#ff1d1d") ? "red" : Integer.toHexString(colour));
        }
        return String.join(", ", names);
    }

    @Test
    public void aForgottenPasswordIsResetByEmail() throws Exception {
        launch();
        AuthActivity auth = openSignIn();
        click(top(auth), R.id.loginLink);
        View login = top(auth);
        type(login, R.id.inputEmail, "demo@streaming.example");
        // The reset screen opens prefilled with the e-mail typed on the login form, as the next
        // assertion checks.
        click(login, R.id.forgotPasswordLink);
        View reset = top(auth);
        assertEquals("demo@streaming.example", ((EditText) reset.findViewById(R.id.inputResetEmail)).getText().toString());
        click(reset, R.id.resetButton);

        // The success dialog only appears after the server answers, so the test waits for any
        // alert dialog and then checks its message.
        assertTrue(AppRun.waitFor(auth, a -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(auth.getString(R.string.reset_password_email_sent_dialog),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the dialog the reset screen has gone and the same login view instance is on top
        // again, so assertSame holds.
        assertSame(login, top(auth));
        assertTrue(requested("POST", "/passwords/reset_token"));
    }

    @Test
    public void passwordResetTellsOfTooManyTriesAndOfNoConnection() throws Exception {
        launch();
        AuthActivity auth = openSignIn();
        click(top(auth), R.id.loginLink);
        click(top(auth), R.id.forgotPasswordLink);
        View reset = top(auth);
        type(reset, R.id.inputResetEmail, "nobody@streaming.example");
        // The stand-in allows three tries an address; each failed try gives the button back.
        for (int i = 0; i < 4; i++) {
            click(reset, R.id.resetButton);
            // Waiting for the button to be enabled again keeps each tap from landing while the
            // previous request is still running; the fourth tap leaves the too-many-tries error on
            // the field.
            assertTrue(AppRun.waitFor(reset, v -> v.findViewById(R.id.resetButton).isEnabled()));
        }
        assertEquals(auth.getString(R.string.reset_password_too_many_entry_error), error(reset, R.id.inputResetEmail));

        // With the server stopped and no active network, the app shows the connection error rather
        // than a server error, and the field error is awaited.
        run.server.stop();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) auth.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Setting the active network info to null makes the connectivity manager report no
        // network.
        connectivity.setActiveNetworkInfo(null);
        click(reset, R.id.resetButton);
        String noConnection = auth.getString(R.string.login_connection_error);
        assertTrue(AppRun.waitFor(reset, v -> noConnection.equals(error(v, R.id.inputResetEmail))));
    }

    @Test
    public void facebookAndHuaweiSignInRunTheAppsPathAfterTheToken() throws Exception {
        launch();
        AuthActivity auth = openSignIn();
        click(top(auth), R.id.loginLink);
        // The token is set as the current one before the tap; the test then checks that the app
        // posts it to its own facebook users path.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-demo-token"));
        click(top(auth), R.id.fbLoginButton);
        finishSignIn(auth);
        assertTrue(posted("/users/facebook", "fb-demo-token"));
        assertEquals("Demo User", headerName());
        assertTrue(showsPage("notifications"));

        // Signing out from the profile page makes the home screen a guest's again.
        home.handleDrawerSelection(2);
        idle();
        click(home.getSupportFragmentManager().findFragmentByTag("profile").getView(), R.id.logoutButton);
        // For a guest the header falls back to the login button text.
        assertEquals(home.getString(R.string.login_button), headerName());

        auth = openSignIn();
        click(top(auth), R.id.loginLink);
        click(top(auth), R.id.hiLoginButton);
        // The HUAWEI ID button starts an activity for a result; the test answers it with a
        // successful result that carries an id token extra.
        ShadowActivity.IntentForResult huawei = shadowOf(auth).getNextStartedActivityForResult();
        shadowOf(auth).receiveResult(huawei.intent, Activity.RESULT_OK,
                new Intent().putExtra(HuaweiIdAuthManager.EXTRA_ID_TOKEN, "hw-token-1"));
        finishSignIn(auth);
        assertTrue(posted("/users/huawei", "hw-token-1"));
        assertTrue(showsPage("notifications"));
    }

    @Test
    public void theSignUpFormOpensTheCommercialContactArticle() throws Exception {
        launch();
        AuthActivity auth = openSignIn();
        click(top(auth), R.id.registerLink);
        click(top(auth), R.id.commercialContactArticle);
        View article = top(auth);
        // The article text loads asynchronously, so the test waits for its opening words before
        // checking the toolbar title.
        assertTrue(AppRun.waitFor(article, v -> ((TextView) v.findViewById(R.id.commercialContactText)).getText().toString()
                .startsWith("Commercial electronic messages")));
        assertEquals(auth.getString(R.string.commercial_contact_header), ((Toolbar) article.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void aTokenTheServerRefusesEndsTheSession() throws Exception {
        // A member signed in on an earlier run; the server has since dropped that session.
        RuntimeEnvironment.getApplication().getSharedPreferences("fotv", Context.MODE_PRIVATE).edit()
                .putString("access_token", "expired-token").commit();
        launch();
        // The home screen's calls are refused (401): the session ends and the member is a guest again.
        assertTrue(AppRun.waitFor(home, h -> headerName().equals(h.getString(R.string.login_button))));
        // The expired token really was sent as a bearer header, which shows that the guest state
        // came from the refusal and not from a missing token.
        assertTrue(run.server.requests().stream().anyMatch(r -> "Bearer expired-token".equals(r.authorization)));
        shadowOf(home).clickMenuItem(R.id.action_notification);
        // A guest who taps notifications is sent to sign-in again.
        assertEquals(AuthActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
