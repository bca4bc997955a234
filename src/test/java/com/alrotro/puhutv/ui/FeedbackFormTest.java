/*
 * Drives the feedback form screen from start to finish under Robolectric. The form is opened from
 * the home drawer or the rating dialog. It is answered by tapping and typing into views found by
 * their visible text, and its submissions are read back from the requests recorded by AppRun's
 * server. The tests cover required fields, a show rule, a page jump, e-mail checking, rebuilding
 * the screen, the store link after sending, and offline sending retried through an alarm. start()
 * keeps the form's controller so that tearDown can pause, stop and destroy it before stopping the
 * run.
 */
package com.alrotro.puhutv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotro.puhutv.AppRun;
import com.lorrovia.sdk.ubform.data.FieldsModels.FormParser;
import com.lorrovia.sdk.ubform.data.PageModel;
import com.lorrovia.sdk.ubform.net.FeedbackSubmitService;
import com.lorrovia.sdk.ubform.ui.FeedbackFormActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.stream.Collectors;

import backend.StandInServer;

/**
 * The feedback form, as the drawer's feedback item and the rating dialog open it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {

    /**
     * Only POST requests to this exact path count as feedback. Their JSON body is expected to hold
     * an "answers" object keyed by field name.
     */
    private static final String FEEDBACK_PATH = "/api.formvendor.example/forms/YOUR_FEEDBACK_APP_ID/feedback";

    private AppRun run;
    /**
     * Set by start() and used by tearDown and by the recreate test. It stays null in tests that
     * never open the form.
     */
    private ActivityController<FeedbackFormActivity> formScreen;

    @Before
    public void setUp() {
        // A new AppRun for each test; tearDown always stops it, even if the form was never opened.
        run = new AppRun();
    }

    @After
    public void tearDown() {
        // Its receivers leave the shared LocalBroadcastManager only when it pauses.
        if (formScreen != null) {
            formScreen.pause().stop().destroy();
        }
        run.stop();
    }

    @Test
    public void drawerFeedbackItemOpensTheFormAndItsAnswersReachTheFormServer() throws Exception {
        // The cast assumes the launch ends on a ToolbarActivity, whose drawer and requestAppRating
        // the tests use.
        ToolbarActivity home = (ToolbarActivity) run.launch();
        Activity form = openFromDrawer(home);

        // Choices are found by their exact visible label. After İleri, the contact page's title is
        // awaited before typing, since its field must be on screen.
        click(form, "İyi");
        click(form, "Öneri");
        click(form, "İleri");
        assertTrue(waitForText(form, "Size ulaşalım mı?"));
        type(form, "ornek@eposta.com", "demo@streaming.example");
        click(form, "Gönder");

        // This waits for at least one matching request and reads the latest one.
        JSONObject sent = waitForFeedback();
        JSONObject answers = sent.getJSONObject("answers");
        // The choice İyi is sent as 3, while the recreate test expects Kötü to be sent as 1. A
        // field that was never shown, such as hata_detay, is left out of the answers.
        assertEquals(3, answers.getInt("memnuniyet"));
        assertEquals("oneri", answers.getString("konu"));
        assertEquals("demo@streaming.example", answers.getString("eposta"));
        assertFalse(answers.has("hata_detay"));
        assertTrue(waitForText(form, "Teşekkürler! Görüşünüz bize ulaştı."));
        click(form, "Kapat");
        assertTrue(form.isFinishing());
    }

    @Test
    public void requiredFieldsShowHideRuleJumpAndEmailCheckDecideThePages() throws Exception {
        Activity form = openFromDrawer((ToolbarActivity) run.launch());

        // Nothing answered: the page stays, with its errors.
        click(form, "İleri");
        assertTrue(texts(form).contains("Bu alanı doldurun."));
        // The error-detail field is hidden until its rule's value is chosen.
        assertFalse(texts(form).contains("Hata nerede oldu? *"));

        // Choosing "Hata bildirimi" shows the field its rule names, which is required.
        click(form, "Kötü");
        click(form, "Hata bildirimi");
        assertTrue(texts(form).contains("Hata nerede oldu? *"));
        // The newly shown required field is still empty, so İleri keeps the first page; the
        // question still being present shows the page did not change.
        click(form, "İleri");
        assertTrue(texts(form).contains("Uygulamamızdan memnun musunuz?"));
        // A null hint picks the first shown field that has no hint, which at this point is the
        // error-detail field.
        type(form, null, "Oynatıcı donuyor");

        // "Kötü" jumps to the page of problems instead of the default next page.
        click(form, "İleri");
        assertTrue(waitForText(form, "Neyi daha iyi yapabiliriz?"));
        click(form, "Reklamlar");
        click(form, "İleri");

        // A mistyped e-mail is refused, even though the field is optional.
        assertTrue(waitForText(form, "Size ulaşalım mı?"));
        type(form, "ornek@eposta.com", "demo@");
        click(form, "Gönder");
        assertTrue(texts(form).contains("Geçerli bir e-posta adresi girin."));
        // An empty optional e-mail passes the check, and the answers then have no "eposta" key.
        type(form, "ornek@eposta.com", "");
        click(form, "Gönder");

        JSONObject answers = waitForFeedback().getJSONObject("answers");
        assertEquals("Oynatıcı donuyor", answers.getString("hata_detay"));
        assertEquals("reklam", answers.getJSONArray("sorunlar").getString(0));
        assertFalse(answers.has("eposta"));
    }

    @Test
    public void aTurnedScreenKeepsThePageTheWayBackAndTheAnswers() throws Exception {
        Activity form = openFromDrawer((ToolbarActivity) run.launch());
        click(form, "Kötü");
        click(form, "Hata bildirimi");
        type(form, null, "Oynatıcı donuyor");
        click(form, "İleri");
        assertTrue(waitForText(form, "Neyi daha iyi yapabiliriz?"));
        click(form, "Reklamlar");

        // recreate() rebuilds the screen as a configuration change does and returns a new
        // Activity. The old reference is replaced so later taps reach live views.
        form = formScreen.recreate().get();
        assertTrue(waitForText(form, "Neyi daha iyi yapabiliriz?"));
        // After rebuilding, Geri must still lead back to the page before the jump, with the typed
        // text restored.
        click(form, "Geri");
        assertTrue(waitForText(form, "Uygulamamızdan memnun musunuz?"));
        assertEquals("Oynatıcı donuyor", findEdit(form.getWindow().getDecorView(), null).getText().toString());
        // The first İleri takes the jump to the problems page again, where the earlier choice is
        // kept. The second İleri reaches the contact page.
        click(form, "İleri");
        click(form, "İleri");
        assertTrue(waitForText(form, "Size ulaşalım mı?"));
        click(form, "Gönder");

        JSONObject answers = waitForFeedback().getJSONObject("answers");
        assertEquals(1, answers.getInt("memnuniyet"));
        assertEquals("hata", answers.getString("konu"));
        assertEquals("reklam", answers.getJSONArray("sorunlar").getString(0));
    }

    @Test
    public void aParagraphHiddenByItsRuleHasItsTextWhenShownAgain() throws Exception {
        // A one-page form is parsed directly. The paragraph is shown only while konu holds
        // "oneri", which is option 0.
        PageModel page = FormParser.parsePages("{\"pages\": [{\"fields\": ["
                + "{\"type\": \"radio\", \"name\": \"konu\", \"options\": [{\"title\": \"Öneri\", \"value\": \"oneri\"}]},"
                + "{\"type\": \"paragraph\", \"name\": \"not\", \"text\": \"Teşekkürler\","
                + " \"rule\": {\"field\": \"konu\", \"values\": [\"oneri\"], \"show\": true}}]}]}").get(0);
        // Selecting option 0, then setting -1, then selecting 0 again hides the paragraph and
        // shows it once more. Its text must survive being hidden.
        page.getFields().get(0).setValue(0);
        page.getFields().get(0).setValue(-1);
        page.getFields().get(0).setValue(0);
        assertEquals("Teşekkürler", page.getFields().get(1).getValue());
    }

    @Test
    public void ratingDialogsFeedbackButtonOpensTheFormThatOffersTheStoreAfterSending() throws Exception {
        ToolbarActivity home = (ToolbarActivity) run.launch();
        home.requestAppRating();
        // Polls until a dialog exists, as it may appear only after queued work runs.
        assertTrue(AppRun.waitFor(home, a -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button leads to the feedback form. The started intent is then read rather
        // than followed, and the test launches the form itself.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent intent = shadowOf(home).getNextStartedActivity();
        // This extra makes the form offer the store button after a successful send.
        assertTrue(intent.getBooleanExtra("sendToPlaystore", false));
        Activity form = start(intent);
        click(form, "İyi");
        click(form, "Diğer");
        click(form, "İleri");
        assertTrue(waitForText(form, "Size ulaşalım mı?"));
        click(form, "Gönder");
        waitForFeedback();

        click(form, "Mağazada puan ver");
        Intent store = shadowOf(form).getNextStartedActivity();
        assertEquals("market://details?id=com.alrotro.puhutv", store.getDataString());
        assertTrue(form.isFinishing());
    }

    @Test
    public void feedbackSentOfflineIsKeptAndFeedbackSubmitServiceSendsItLater() throws Exception {
        Activity form = openFromDrawer((ToolbarActivity) run.launch());
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the test expects the form to thank the user anyway, keep the
        // answers and schedule a retry instead of posting.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        click(form, "Orta");
        click(form, "Öneri");
        click(form, "İleri");
        assertTrue(waitForText(form, "Size ulaşalım mı?"));
        click(form, "Gönder");
        assertTrue(waitForText(form, "Teşekkürler! Görüşünüz bize ulaştı."));

        // Saved, with a retry set for later; nothing went to the server.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(AppRun.waitFor(alarms, a -> shadowOf(a).peekNextScheduledAlarm() != null));
        assertTrue(feedbackRequests().isEmpty());

        // Back online, the alarm starts the service, which sends the saved feedback.
        Intent retry = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(FeedbackSubmitService.class.getName(), retry.getComponent().getClassName());
        Robolectric.buildService(FeedbackSubmitService.class, retry).create().startCommand(0, 1);
        assertEquals("oneri", waitForFeedback().getJSONObject("answers").getString("konu"));
    }

    /** Opens the drawer, taps its feedback item and starts the screen it opens. */
    private Activity openFromDrawer(ToolbarActivity home) {
        // Opened at once: the sliding animation runs only while the screen is drawn.
        home.drawer.getDrawerLayout().openDrawer(GravityCompat.START, false);
        // The drawer's rows are bound after it opens, so the test first waits for the label to
        // appear among its texts.
        RecyclerView items = home.drawer.getRecyclerView();
        assertTrue(AppRun.waitFor(items, r -> AppRun.visibleTexts(r).contains("Geri Bildirim")));
        View item = null;
        // Each row's subtree is searched. If several rows match, the last one is kept.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (find(items.getChildAt(i), "Geri Bildirim") != null) {
                item = items.getChildAt(i);
            }
        }
        assertNotNull("feedback item", item);
        item.performClick();

        // Robolectric records the start without opening the screen, so start() builds it from this
        // intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedbackFormActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private Activity start(Intent intent) {
        // setup() takes the activity through create, start and resume. The controller is kept for
        // recreate and for tearDown.
        formScreen = Robolectric.buildActivity(FeedbackFormActivity.class, intent).setup();
        Activity form = formScreen.get();
        // Every form opened this way must reach its first page. The failure message lists what was
        // shown instead.
        assertTrue("form: " + texts(form), waitForText(form, "Uygulamamızdan memnun musunuz?"));
        return form;
    }

    /** The feedback the form server got last, after waiting for it. */
    private JSONObject waitForFeedback() throws Exception {
        assertTrue(AppRun.waitFor(run, r -> !feedbackRequests().isEmpty()));
        List<StandInServer.Recorded> sent = feedbackRequests();
        // The latest matching body is parsed, so an earlier send in the same test is ignored.
        return new JSONObject(sent.get(sent.size() - 1).body);
    }

    private List<StandInServer.Recorded> feedbackRequests() {
        return run.server.requests().stream()
                .filter(r -> r.method.equals("POST") && r.path.equals(FEEDBACK_PATH))
                .collect(Collectors.toList());
    }

    private static boolean waitForText(Activity activity, String text) {
        return AppRun.waitFor(activity, a -> texts(a).contains(text));
    }

    private static List<String> texts(Activity activity) {
        return AppRun.visibleTexts(activity.getWindow().getDecorView());
    }

    private static void click(Activity activity, String text) {
        // find searches depth first and returns the first shown TextView whose text equals the
        // label exactly. Idling after the click runs whatever the click posted.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + texts(activity), view);
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Types into the shown text field with the hint (null: the first shown field without one). */
    private static void type(Activity activity, String hint, String text) {
        EditText edit = findEdit(activity.getWindow().getDecorView(), hint);
        assertNotNull("field " + hint, edit);
        edit.setText(text);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static EditText findEdit(View view, String hint) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof EditText) {
            CharSequence viewHint = ((EditText) view).getHint();
            // A null hint matches only a field with no hint. Otherwise a missing hint counts as
            // empty text, so "" would also match a field with no hint.
            boolean match = hint == null ? viewHint == null : hint.contentEquals(viewHint == null ? "" : viewHint);
            return match ? (EditText) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // Buttons and other TextView subclasses match as well. isShown also requires every
        // ancestor to be visible, so labels on pages that are not showing are ignored.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
