/*
 * Hosts the feedback form. On a fresh start it adds a FeedbackFormFragment and fetches the form
 * JSON in the background. If the fetch yields null, it uses a bundled asset instead, then gives
 * the JSON to the fragment. The fragment and a loaded flag are kept in the saved state across
 * recreation. While resumed, the activity answers local broadcasts to close, submit or open the
 * store. Submitting builds the feedback on a worker thread and saves it through FeedbackScheduler
 * when offline or when sending fails. Every onCreate also starts FeedbackSubmitService to send
 * feedback stored earlier.
 */
package com.lorrovia.sdk.ubform.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sdk.ubform.res.R;

import com.lorrovia.sdk.ubform.data.FeedbackFormFragment;
import com.lorrovia.sdk.ubform.net.Feedback;
import com.lorrovia.sdk.ubform.net.FeedbackSender;
import com.lorrovia.sdk.ubform.net.FeedbackSubmitService;
import com.lorrovia.sdk.ubform.util.ConnectivityHelper;
import com.lorrovia.sdk.ubform.util.FormTheme;

import java.io.InputStream;

/**
 * Main entry activity, implements form submission and processing
 */
public class FeedbackFormActivity extends AppCompatActivity {

  private FeedbackFormFragment feedbackForm = null;
  private FeedbackSender feedbackSender;
  private String mainApplicationId;
  private TextView footerView;
  private ProgressDialog progressDialog;
  /**
   * These are static, so their values come from the most recent onCreate and are read through the
   * static getters without an instance.
   */
  private static boolean sendToPlaystore;
  private static boolean forcedScreenshot;
  private Intent launchIntent;
  private FormTheme theme;
  private BroadcastReceiver playStoreReceiver;
  private BroadcastReceiver closeReceiver;
  private BroadcastReceiver submitReceiver;
  private FormLoadTask formLoadTask;
  /**
   * Set only after onPostExecute gives the JSON to the fragment. It is saved with the instance
   * state so a recreated activity fetches again only while it is still false.
   */
  private boolean formLoaded;

  /**
   * Loads the default form from assets directory
   *
   * @return the default form json string
   */
  private String loadDefaultForm() {
    String json = null;
    // Any failure while opening, reading or decoding defaultForm.json is logged and returns null
    // instead of throwing.
    try {
      InputStream is = getAssets().open("defaultForm.json");
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      json = new String(buffer, "UTF-8");

    } catch (Exception e) {
      Log.e("JSON", "exception default json", e);
      return null;
    }
    return json;
  }

  /**
   * Keeps one dialog. Later calls only change the message and show it again, so loading and saving
   * share the same spinner.
   */
  private void showProgress(String message) {
    if(progressDialog != null) {
      progressDialog.setMessage(message);
    }
    else {
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(message);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setIndeterminate(true);
      // Null formats hide the numeric count and the percentage, which leaves only the spinner and
      // the message.
      progressDialog.setProgressNumberFormat(null);
      progressDialog.setProgressPercentFormat(null);
    }
    progressDialog.show();
  }

  /**
   * Task that asynchronously loads the form from the server
   * and hands the retrieved json to the form fragment.
   */
  private class FormLoadTask extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... strings) {
      // strings[0] is the appId extra passed to execute in onCreate. A null result makes
      // onPostExecute use the bundled default form.
      return feedbackSender.fetchForm(strings[0],getApplicationContext());
    }

    @Override
    protected void onPreExecute() {
      showProgress(getString(R.string.usa_loading_dialog));
    }

    @Override
    protected void onPostExecute(String json) {
      final Bundle b = new Bundle();

      if (json == null) {
        // Fall back to the bundled default form; this yields null if it cannot be read.
        feedbackForm.setUsingDefaultForm(true);
        json = loadDefaultForm();
      }
      b.putString("json", json);

      // Check if we have a customVar extra.
      if (launchIntent.hasExtra("customVars")) {
        String customVars = launchIntent.getStringExtra("customVars");
        feedbackForm.setCustomVars(customVars);
      }

      // The JSON passes through the Bundle and is read straight back, so the fragment gets the
      // same string, which may be null.
      feedbackForm.setFormJson(b.getString("json"));
      applyTheme();
      hideProgress();
      formLoaded = true;
    }
  }

  private class FeedbackSendTask extends AsyncTask<Void, Void, Void>
  {
    @Override
    protected Void doInBackground(Void... voids) {
      final Feedback feedback = feedbackForm.createFeedback(FeedbackFormActivity.this);

      // The checks short-circuit: when offline, submit is never tried. When online but submit
      // returns false, the feedback is still saved, and FeedbackSubmitService can retry it later.
      if(!ConnectivityHelper.getInstance(FeedbackFormActivity.this).isOnline() || !feedbackSender.submit(feedback, getApplicationContext())) {
        // Store it for later.
        com.lorrovia.sdk.ubform.util.FeedbackScheduler.save(FeedbackFormActivity.this, feedback);
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      hideProgress();
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      showProgress(getString(R.string.usa_dialog_saving));
    }
  }

  private void hideProgress() {
    if(progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.usa_activity_main);

    // Load the form theme
    theme = FormTheme.load(getApplicationContext());
    findViewById(R.id.usa_root_layout).setBackgroundColor(theme.getBackgroundColor());
    footerView = (TextView) findViewById(R.id.footer);

    feedbackSender = new FeedbackSender(this);

    final Intent intent = getIntent();

     // Kept so that FormLoadTask can read the customVars extra when its fetch finishes.
     launchIntent = intent;

    final String gaid = intent.getStringExtra("appId");

    mainApplicationId = intent.getStringExtra("mainApplicationId");

    sendToPlaystore = intent.getBooleanExtra("sendToPlaystore", false);
    forcedScreenshot = intent.getBooleanExtra("forcedScreenshot", false);

    applyTheme();
    // A null bundle means a fresh start. The fetch begins before feedbackForm is assigned, but
    // onPostExecute runs on the main thread only after onCreate returns, so the fragment exists by
    // then.
    if (savedInstanceState == null) {
      formLoadTask = new FormLoadTask();
      formLoadTask.execute(gaid);

      feedbackForm = new FeedbackFormFragment();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.container, feedbackForm);

      transaction.commit();
      feedbackForm.setAppId(gaid);
    } else {
      // Restores the fragment stored under "feedbackForm" in onSaveInstanceState instead of
      // creating it; the form is loaded again only if the earlier load had not finished.
      feedbackForm = (FeedbackFormFragment) getSupportFragmentManager().getFragment(savedInstanceState, "feedbackForm");
      // Defaults to true when the key is missing, so a saved state without the key never starts a
      // new fetch.
      formLoaded = savedInstanceState.getBoolean("formLoaded", true);
      if (!formLoaded) {
        formLoadTask = new FormLoadTask();
        formLoadTask.execute(gaid);
      }
    }

    // Submit any pending feedback
    FeedbackSubmitService.startSubmit(this);

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      float[] hsvComponents = new float[3];
      Color.colorToHSV(theme.getAccentColor(), hsvComponents);
      // Darkens the accent for the status bar by scaling the HSV value to 80% while keeping hue
      // and saturation. A value of 1.0 becomes 0.8.
      hsvComponents[2] *= 0.8f;
      window.setStatusBarColor(Color.HSVToColor(hsvComponents));
    }

    // Local broadcast receivers for closing, submitting and opening the Play Store
    closeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        finish();
      }
    };

    submitReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        new FeedbackSendTask().execute();
      }
    };

    playStoreReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Tries the market scheme first. If no activity handles it, it opens the web page for the
        // same package id instead. The form closes in both cases.
        final Uri uri = Uri.parse("market://details?id=" + mainApplicationId);
        final Intent gotoPlaystore = new Intent(Intent.ACTION_VIEW, uri);
        gotoPlaystore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
          startActivity(gotoPlaystore);
        } catch (ActivityNotFoundException anfe) {
          startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id="
                  + mainApplicationId)));
        }

        finish();
      }
    };
  }

  private void applyTheme() {
    float scale = getResources().getDisplayMetrics().density;

    footerView.setBackgroundColor(theme.getAccentColor());
    footerView.setTextColor(theme.getAccentTextColor());
    footerView.setTypeface(theme.getTypeface());
    // Converts dp to pixels with rounding. At density 2.0, 10dp gives (int)20.5 = 20 px and 20dp
    // gives 40 px. Left padding stays 0.
    footerView.setPadding(0, (int)((10*scale) + .5f), (int)((20*scale) + .5f), (int)((10*scale) + .5f));

    footerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.formvendor.example"));
        startActivity(browserIntent);
      }
    });
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Receivers are registered only from onResume to onPause, so broadcasts sent while the
    // activity is paused are not delivered to it.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(submitReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(playStoreReceiver);
  }

  @Override
  protected void onResume() {
    super.onResume();
    LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter("com.lorrovia.closeForm"));
    LocalBroadcastManager.getInstance(this).registerReceiver(submitReceiver, new IntentFilter("com.lorrovia.submitForm"));
    LocalBroadcastManager.getInstance(this).registerReceiver(playStoreReceiver, new IntentFilter("com.lorrovia.openPlayStore"));
  }

  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);

    // Stores the fragment under the key that onCreate later uses to get the same instance back.
    getSupportFragmentManager().putFragment(savedInstanceState, "feedbackForm", feedbackForm);
    savedInstanceState.putBoolean("formLoaded", formLoaded);
  }

  public static boolean isSendToPlaystore() {
    return sendToPlaystore;
  }

  public static boolean isForcedScreenshot() {
    return forcedScreenshot;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clearing the reference makes the next showProgress call build a new dialog instead of
    // reusing this one.
    if(progressDialog!= null){
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (formLoadTask != null) {
      // cancel(false) lets a running fetch finish its background work. AsyncTask then skips
      // onPostExecute, so the fragment is not updated after destroy.
      formLoadTask.cancel(false);
    }
  }
}
