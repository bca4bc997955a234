/*
 * Shows an animated logo at app start, then forwards to the TV or phone home screen, passing on
 * push and deep-link data. onCreate first sends blog links to an outside app chooser and quits.
 * Otherwise it asks Gandalf whether the app may run, and the callbacks either show a dialog or go
 * straight to bindViews. bindViews binds the views and runs the eye-scale and slide animations,
 * and the last animation callback calls openNextScreen.
 */
package com.alrotro.puhutv.ui.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.animation.ViewAnimator;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.ui.CActivity;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.ui.tv.TVHomeActivity;

import selritix.com.euromobileandroid.model.Message;

import io.github.btkelly.gandalf.Gandalf;
import io.github.btkelly.gandalf.GandalfCallback;
import io.github.btkelly.gandalf.models.Alert;
import io.github.btkelly.gandalf.models.OptionalUpdate;
import io.github.btkelly.gandalf.models.RequiredUpdate;
import io.github.btkelly.gandalf.utils.BootstrapDialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends CActivity implements GandalfCallback, BootstrapDialogUtil.BootstrapDialogListener {

    @BindView(R.id.logoContainer)
    public View logoContainer;
    @BindView(R.id.textLogo)
    public ImageView textLogo;
    @BindView(R.id.logo)
    public ImageView logo;
    @BindView(R.id.logoEyes)
    public View logoEyes;
    @BindView(R.id.logoEyeView)
    public View logoEyeView;
    /**
     * Kept so the dialog helpers get the same instance that ran the check.
     */
    private Gandalf updateManager;
    /**
     * Push message parsed by onNewIntent; openNextScreen reads it once and then clears it.
     */
    private Message pendingMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blog link has already started the chooser and finished, so the layout and the update
        // check are skipped.
        if (!checkDeeplink()) {
            return;
        }

        setContentView(R.layout.activity_splash);

        updateManager = Gandalf.get();
        // The answer comes through the GandalfCallback methods below: onNoUpdate goes on directly,
        // and the alert and optional-update dialogs go on through continueLoading.
        updateManager.shallIPass(this);
    }

    private boolean checkDeeplink() {
        String action = getIntent().getAction();
        Uri data = getIntent().getData();
        // web blog içeriği ise tarayıcıda aç
        if (action != null && data != null && action.equals(Intent.ACTION_VIEW)) {
            List<String> params = data.getPathSegments();
            // An empty path, such as a bare host link, keeps the normal startup.
            if ( params.size() > 0) {
                String secondParam = params.get(0);
                Logger.log("Check Deeplink for path:", secondParam);
                if (secondParam != null && secondParam.equals("blog")) {
                    // calls external browser.
                    launchExternalViewers();
                    return false;
                }
            }
        }
        return  true;
    }

    private void launchExternalViewers() {
        Intent intentToResolve = getIntent();
        Intent viewDocIntent = new Intent();
        viewDocIntent.setAction(Intent.ACTION_VIEW);
        viewDocIntent.setDataAndType(intentToResolve.getData(), intentToResolve.getType());

        List<ResolveInfo> viewers = getPackageManager().queryIntentActivities(viewDocIntent, 0);
        List<Intent> intentList=new ArrayList<>();

        String packageName = getApplicationContext().getPackageName();

        // Viewers in this app's own package are skipped, so the chooser cannot reopen this app for
        // the same link.
        for (ResolveInfo info : viewers) {
            String activityPackageName = info.activityInfo.packageName;
            if (packageName.equals(activityPackageName)) {
                continue;
            }

            Intent chooserIntent = new Intent(Intent.ACTION_VIEW);
            chooserIntent.setDataAndType(viewDocIntent.getData(), viewDocIntent.getType());
            chooserIntent.setPackage(viewDocIntent.getPackage());
            chooserIntent.setComponent(new ComponentName(activityPackageName, info.activityInfo.name));
            intentList.add(chooserIntent);
        }

        if (intentList.size() > 0){
            // The first intent becomes the chooser's main target and the rest are offered as extra
            // choices. If there is no other viewer, no chooser is shown and the activity just
            // finishes.
            Intent chooserIntent = Intent.createChooser(intentList.remove(0), "Open with");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
            startActivity(chooserIntent);
        }
        finish();
    }

    @Override
    public void continueLoading() {
        bindViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            try {
                // If reading the push fails, the error is printed and ignored, and any earlier
                // pendingMessage stays in place.
                pendingMessage = CApp.getInstance().getPushMessage(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessage(Alert alert) {
        BootstrapDialogUtil.showAlertDialog(this, updateManager, alert, this);
    }

    @Override
    public void onOptionalUpdate(OptionalUpdate optionalUpdate) {
        BootstrapDialogUtil.showOptionalUpdateDialog(this, updateManager, optionalUpdate, this);
    }

    @Override
    public void onNoUpdate() {
        bindViews();
    }

    @Override
    public void onRequiredUpdate(RequiredUpdate requiredUpdate) {
        // No listener is passed here, so this activity never goes past a required update on its
        // own.
        BootstrapDialogUtil.showRequiredUpdateDialog(this, updateManager, requiredUpdate);
    }

    private void bindViews() {
        // Binding waits until the check passes; the layout was already set in onCreate.
        ButterKnife.bind(this);
        animateLogo();
    }

    /**
     * Returns how much the eye view must grow to fill the logo minus 8 dp on each side. For
     * example, a 200 px logo at density 2 gives 200 - 32 = 168 px, and a 12 px eye view then gives
     * a scale of 14. If both heights are 0, 0 / 0f gives NaN.
     */
    private float computeLogoEyeScale() {
        int marginsSize = 2 * 8;
        int size = logo.getHeight() - DeviceUtils.dpToPx(this, marginsSize);
        return ((size / (float) logoEyeView.getHeight()));
    }

    private void animateLogo() {
        try {
            ViewAnimator eyeAnimator = new ViewAnimator(logoEyes);
            float scale = computeLogoEyeScale();
            if (Float.isNaN(scale)) {
                scale = 160;
            }
            eyeAnimator.scale(scale, () -> {
                ViewAnimator containerAnimator = new ViewAnimator(logoContainer);
                ViewAnimator textAnimator = new ViewAnimator(textLogo);

                float logoWidth = logo.getWidth();
                if (Float.isNaN(logoWidth)) {
                    logoWidth = 50;
                }
                float textWidth = textLogo.getWidth();
                if (Float.isNaN(textWidth)) {
                    textWidth = 200;
                }

                // The logo slides left by 60% of its width and the text slides right by 60% of its
                // own width; a 100 px logo moves -60 px, and the int cast truncates toward zero.
                // Only the end of the text animation opens the next screen.
                containerAnimator.translateX((int) (logoWidth * -0.6f));
                textAnimator.translateX((int) (textWidth * 0.6f), () -> {
                    openNextScreen();
                });
            });
        }catch (Exception e) {
            e.printStackTrace();
            // Any failure while setting up the animation still moves on, so the splash is not left
            // showing.
            openNextScreen();
        }
    }

    private void openNextScreen() {
        // The launch intent never reaches onNewIntent, so it is passed in here to pick up a push
        // that started the app.
        onNewIntent(getIntent());
        Intent mainIntent = DeviceUtils.isTv(this) ? new Intent(this, TVHomeActivity.class) : new Intent(this, HomeActivity.class);
        // SINGLE_TOP lets a home screen already on top receive the intent instead of starting a
        // new copy.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The push payload (a PushData) is handed on as it came.
        Serializable lastPushPayload = getIntent().getSerializableExtra("push");
        if (lastPushPayload != null) {
            mainIntent.putExtra("push", lastPushPayload);
        }

        String action = getIntent().getAction();
        Uri data = getIntent().getData();
        // web üzerinden úygulamayı dış kaynak ile (ör: notification) aç
        if (action != null && data != null && action.equals(Intent.ACTION_VIEW)) {
            mainIntent.putExtra("uri", data);
        }

        // This runs after the deep-link extra is set, so a push URL replaces it. The field is
        // cleared so a later call cannot reuse it.
        if (pendingMessage != null) {
            if (pendingMessage.getUrl() != null)
                mainIntent.putExtra("uri", Uri.parse(pendingMessage.getUrl()));
            pendingMessage = null;
        }

        startActivity(mainIntent);

        // Finishing takes the splash off the back stack.
        finish();
    }
}
