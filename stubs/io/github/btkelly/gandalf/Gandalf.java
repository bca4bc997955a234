// Stand-in for Gandalf (io.github.btkelly.gandalf; not served): the app-version gate. Installed once
// with a bootstrap URL, it fetches that JSON file, in the library's format
//   {"android": {"alert": {"message": "...", "blocking": true},
//                "optionalUpdate": {"optionalVersion": "6", "message": "..."},
//                "requiredUpdate": {"minimumVersion": "7", "message": "..."}}}
// where versions are Android version codes, and tells its callback whether this version may pass.
package io.github.btkelly.gandalf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.pm.PackageInfoCompat;

import com.brightcove.player.display.VideoDisplayComponent;

import io.github.btkelly.gandalf.models.Alert;
import io.github.btkelly.gandalf.models.OptionalUpdate;
import io.github.btkelly.gandalf.models.RequiredUpdate;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class Gandalf {

    private static final String PREFS_NAME = "gandalf";
    private static final String KEY_ALERT_MESSAGE = "saved_alert_message";
    private static final String KEY_OPTIONAL_VERSION = "saved_optional_version";

    private static Gandalf gandalfInstance;

    private final Context context;
    private final String packageName;
    private final String bootstrapUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Gandalf(Context context, String packageName, String bootstrapUrl) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.bootstrapUrl = bootstrapUrl;
    }

    /** The instance set up by {@link Installer#install()}. */
    public static Gandalf get() {
        if (gandalfInstance == null) {
            throw new IllegalStateException("Gandalf must be installed with Gandalf.Installer before use");
        }
        return gandalfInstance;
    }

    /**
     * Fetches the bootstrap file on a background thread and reports, on the main thread, the first
     * that applies: a required update, an alert, an optional update, or none. A fetch or parse
     * failure lets the user pass (onNoUpdate).
     */
    public void shallIPass(final GandalfCallback callback) {
        new Thread(() -> {
            JSONObject android = fetchBootstrap();
            mainHandler.post(() -> decide(android, callback));
        }, "gandalf-bootstrap").start();
    }

    /** Remembers a non-blocking alert as seen, so the same message is not shown again. */
    public void save(Alert alert) {
        prefs().edit().putString(KEY_ALERT_MESSAGE, alert.getMessage()).apply();
    }

    /** Remembers an optional update as skipped, so the same version is not offered again. */
    public void save(OptionalUpdate optionalUpdate) {
        prefs().edit().putString(KEY_OPTIONAL_VERSION, optionalUpdate.getOptionalVersion()).apply();
    }

    /** The package opened in the store when the user chooses to update. */
    public String getPackageName() {
        return packageName;
    }

    private void decide(JSONObject android, GandalfCallback callback) {
        if (android == null) {
            callback.onNoUpdate();
            return;
        }
        long versionCode = currentVersionCode();

        JSONObject required = android.optJSONObject("requiredUpdate");
        if (required != null) {
            RequiredUpdate requiredUpdate = new RequiredUpdate(required.optString("minimumVersion", null), required.optString("message", null));
            if (isNewer(requiredUpdate.getMinimumVersion(), versionCode)) {
                callback.onRequiredUpdate(requiredUpdate);
                return;
            }
        }

        JSONObject alertJson = android.optJSONObject("alert");
        if (alertJson != null) {
            Alert alert = new Alert(alertJson.optString("message", null), alertJson.optBoolean("blocking", false));
            if (alert.isBlocking() || (alert.getMessage() != null && !alert.getMessage().equals(prefs().getString(KEY_ALERT_MESSAGE, null)))) {
                callback.onMessage(alert);
                return;
            }
        }

        JSONObject optional = android.optJSONObject("optionalUpdate");
        if (optional != null) {
            OptionalUpdate optionalUpdate = new OptionalUpdate(optional.optString("optionalVersion", null), optional.optString("message", null));
            if (isNewer(optionalUpdate.getOptionalVersion(), versionCode)
                    && !optionalUpdate.getOptionalVersion().equals(prefs().getString(KEY_OPTIONAL_VERSION, null))) {
                callback.onOptionalUpdate(optionalUpdate);
                return;
            }
        }

        callback.onNoUpdate();
    }

    /** True when version (a version code as text) is above versionCode; unreadable text is not. */
    private static boolean isNewer(String version, long versionCode) {
        if (version == null) {
            return false;
        }
        try {
            return Long.parseLong(version.trim()) > versionCode;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private long currentVersionCode() {
        try {
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The "android" object of the bootstrap file, or null when it cannot be fetched or read. */
    private JSONObject fetchBootstrap() {
        try {
            return new JSONObject(VideoDisplayComponent.fetchText(bootstrapUrl)).optJSONObject("android");
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Sets Gandalf up once, usually in Application.onCreate. */
    public static class Installer {

        private Context context;
        private String packageName;
        private String bootstrapUrl;

        public Installer setContext(Context context) {
            this.context = context;
            return this;
        }

        public Installer setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Installer setBootstrapUrl(String bootstrapUrl) {
            this.bootstrapUrl = bootstrapUrl;
            return this;
        }

        public Gandalf install() {
            if (context == null || bootstrapUrl == null) {
                throw new IllegalStateException("Gandalf needs a context and a bootstrap URL");
            }
            gandalfInstance = new Gandalf(context, packageName != null ? packageName : context.getPackageName(), bootstrapUrl);
            return gandalfInstance;
        }
    }
}
