/*
 * Shows the notification list in a small window pinned under the toolbar at the top-right corner,
 * and turns a tapped notification into an activity result for whoever started it. onCreate
 * positions the window, inflates and binds the layout, sizes the fragment container, then installs
 * NotificationsFragment with this activity as its click listener. The list rows call
 * onNotificationClick, which packs the target into the result and finishes. A tap on the
 * background finishes with no result set.
 */
package com.alrotro.puhutv.ui.main.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.Notification;
import com.alrotro.puhutv.ui.CActivity;
import com.alrotro.puhutv.util.DeviceUtils;

public class NotificationActivity extends CActivity implements NotificationsFragment.NotificationClickListener {

    @BindView(R.id.fragmentContainer)
    FrameLayout fragmentContainer;

    /**
     * Finishing without calling setResult leaves the default RESULT_CANCELED, so a dismissal looks
     * the same to the caller as a notification that has no target.
     */
    @OnClick(R.id.background)
    public void onClickBackground() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With RIGHT gravity, x is measured inward from the right edge, so the window sits 10dp in
        // from that edge.
        params.x = DeviceUtils.dpToPx(this, 10);
        // The y offset of one toolbar height places the window's top just below the toolbar.
        params.y = DeviceUtils.getToolbarHeight(this);
        // Plain assignment replaces every flag already in the attributes rather than adding this
        // one.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.TOP | Gravity.RIGHT;

        View view = getLayoutInflater().inflate(R.layout.activity_notification, null);
        // The same attributes object edited above is passed as the layout params for the inflated
        // root.
        setContentView(view, params);

        // Binding must follow setContentView, because the views are looked up in the activity's
        // content.
        ButterKnife.bind(this);

        ViewGroup.LayoutParams viewParams = fragmentContainer.getLayoutParams();
        viewParams.width = DeviceUtils.getScreenWidth(this) / 2;
        // The height keeps a fixed ratio to the width: a 1080px-wide screen gives a width of 540
        // and a height of 772 (540 × 1.43 = 772.2, truncated).
        viewParams.height = (int) (viewParams.width * 1.43);
        fragmentContainer.setLayoutParams(viewParams);

        NotificationsFragment fragment = NotificationsFragment.newInstance(this);

        FragmentTransaction childFragmentManager = getSupportFragmentManager().beginTransaction();
        // Using replace means any fragment already in the container is swapped for this new one,
        // which holds this activity as its listener.
        childFragmentManager.replace(R.id.fragmentContainer, fragment);
        childFragmentManager.commit();
    }

    /**
     * A link takes precedence over content; if both are null the result is RESULT_CANCELED, so the
     * caller never gets an empty RESULT_OK.
     */
    @Override
    public void onNotificationClick(Notification notification) {
        Intent resultIntent = new Intent();
        final String link = notification.link;
        if (link != null) {
            resultIntent.putExtra("notifLink", link);
        } else {
            MainContentLink content = notification.content;
            if (content != null) {
                resultIntent.putExtra("notifId", notification.content.id);
                resultIntent.putExtra("notifType", notification.content.type);
            }
        }

        // getExtras() stays null until the first putExtra, which is how this line tells whether
        // either branch above stored anything.
        setResult(resultIntent.getExtras() != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);

        finish();
    }
}
