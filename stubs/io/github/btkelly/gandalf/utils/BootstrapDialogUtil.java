// Stand-in for Gandalf's BootstrapDialogUtil (Gandalf is not served): the dialogs for a required
// update, an optional update and an alert, with the library's buttons and their effects.
package io.github.btkelly.gandalf.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.alrotro.puhutv.R;

import io.github.btkelly.gandalf.Gandalf;
import io.github.btkelly.gandalf.models.Alert;
import io.github.btkelly.gandalf.models.OptionalUpdate;
import io.github.btkelly.gandalf.models.RequiredUpdate;

public final class BootstrapDialogUtil {

    /** Told when the user may go on into the app. */
    public interface BootstrapDialogListener {
        void continueLoading();
    }

    private BootstrapDialogUtil() {
    }

    /** Update (opens the store) or close the app; there is no way past. */
    public static void showRequiredUpdateDialog(final Activity activity, final Gandalf gandalf, final RequiredUpdate requiredUpdate) {
        if (!isActivityValid(activity)) {
            return;
        }
        DialogInterface.OnClickListener onClick = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openStore(activity, gandalf.getPackageName());
            } else if (isActivityValid(activity)) {
                activity.finish();
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gandalf_update_required_title)
                .setMessage(requiredUpdate.getMessage())
                .setPositiveButton(R.string.gandalf_download_update_button, onClick)
                .setNegativeButton(R.string.gandalf_close_app_button, onClick)
                .setCancelable(false)
                .show();
    }

    /** Update (opens the store), skip this version (remembered) and go on, or close the app. */
    public static void showOptionalUpdateDialog(final Activity activity, final Gandalf gandalf, final OptionalUpdate optionalUpdate,
                                                final BootstrapDialogListener bootstrapDialogListener) {
        if (!isActivityValid(activity)) {
            return;
        }
        DialogInterface.OnClickListener onClick = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openStore(activity, gandalf.getPackageName());
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                gandalf.save(optionalUpdate);
                bootstrapDialogListener.continueLoading();
            } else if (isActivityValid(activity)) {
                activity.finish();
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gandalf_update_available_title)
                .setMessage(optionalUpdate.getMessage())
                .setPositiveButton(R.string.gandalf_download_update_button, onClick)
                .setNeutralButton(R.string.gandalf_skip_update_button, onClick)
                .setNegativeButton(R.string.gandalf_close_app_button, onClick)
                .setCancelable(false)
                .show();
    }

    /** A blocking alert closes the app; a non-blocking one is remembered and lets the user go on. */
    public static void showAlertDialog(final Activity activity, final Gandalf gandalf, final Alert alert,
                                       final BootstrapDialogListener bootstrapDialogListener) {
        if (!isActivityValid(activity)) {
            return;
        }
        DialogInterface.OnClickListener onClick = (dialog, which) -> {
            if (!isActivityValid(activity)) {
                return;
            }
            if (alert.isBlocking()) {
                activity.finish();
            } else {
                gandalf.save(alert);
                dialog.dismiss();
                bootstrapDialogListener.continueLoading();
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gandalf_alert_title)
                .setMessage(alert.getMessage())
                .setNeutralButton(alert.isBlocking() ? R.string.gandalf_close_app_button : R.string.gandalf_ok_button, onClick)
                .setCancelable(false)
                .show();
    }

    private static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The app's store page: the Play Store app if present, else its web page. */
    private static void openStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
