/*
 * Sends stored feedback on the IntentService worker thread. It loads every pending item from
 * FeedbackStore and submits each one through FeedbackSender. Items that succeed are deleted, and
 * the rest get their retry count raised by one. If any item fails, it asks FeedbackScheduler to
 * run again after a delay based on the smallest retry count among the failures.
 */
package com.lorrovia.sdk.ubform.net;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorrovia.sdk.ubform.util.FeedbackStore;

import java.util.List;

/**
 * Helper service started by the SDK to send out pending feedback if any.
 */
public class FeedbackSubmitService extends IntentService {

  private static final String ACTION_SUBMIT = "com.lorrovia.sdk.ubform.net.action.SUBMIT";

  public FeedbackSubmitService() {
    super("FeedbackSubmitIntentService");
  }

  public static void startSubmit(Context context) {
    context.startService(createIntent(context));
  }

  private static Intent createIntent(Context context) {
    Intent intent = new Intent(context, FeedbackSubmitService.class);
    intent.setAction(ACTION_SUBMIT);
    return intent;
  }

  public static PendingIntent createPendingIntent(Context context) {
    // Request code 1 together with FLAG_UPDATE_CURRENT makes repeated calls refer to one
    // PendingIntent rather than create separate ones.
    return PendingIntent.getService(context, 1, createIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private void submitPendingFeedback() {
    final FeedbackStore db = FeedbackStore.getInstance(this);
    final FeedbackSender sender = new FeedbackSender(this);
    final List<Feedback> forms;
    int count = 0;
    int minimumRetries = Integer.MAX_VALUE;

    forms = db.getPendingFeedback();

    for(Feedback form : forms) {
      if(sender.submit(form, getApplicationContext())) {
        db.deleteFeedback(form.getId());
        ++count;
        Log.v("UBFeedback", "Submitted id = " + form.getId());
      }
      else {
        // The count is taken before the increment below, so the delay follows the least-retried
        // failed item as it stood before this attempt.
        minimumRetries = Math.min(minimumRetries, form.getRetryCount());
        db.updateRetryCount(form.getId(),form.getRetryCount() + 1);
      }
    }

    if (count < forms.size()) {
      // The delay grows with the square of the count: a smallest count of 2 gives t = 2 * 5 * 2 =
      // 20, a count of 3 gives 45, and a count of 0 gives 0.
      int t = minimumRetries * 5 * minimumRetries;

      Log.v("UBFeedback", "Rescheduling, still unsubmitted feedback items; t = "+t);

      com.lorrovia.sdk.ubform.util.FeedbackScheduler.scheduleSubmit(this,t);
    }
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      final String action = intent.getAction();
      if (ACTION_SUBMIT.equals(action)) {
        submitPendingFeedback();
      }
    }
  }
}
