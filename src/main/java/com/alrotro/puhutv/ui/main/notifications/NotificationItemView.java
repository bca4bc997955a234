/*
 * A list row that shows one Notification: colours depend on read state, the photo loads through
 * Picasso, the title has a fallback, and the message text is set. Taps go either to a supplied
 * listener or straight to the host activity's content opener. The view is built by layout
 * inflation, gets Picasso from the application component in its constructor, and binds its
 * children in onFinishInflate. bindNotification may be called again on a reused row, so each call
 * resets every property it touches.
 */
package com.alrotro.puhutv.ui.main.notifications;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.Notification;
import com.alrotro.puhutv.ui.CActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import javax.inject.Inject;

public class NotificationItemView extends LinearLayout {
    @BindView(R.id.notificationTitle)
    TextView notificationTitle;
    @BindView(R.id.notificationText)
    TextView notificationText;
    @BindView(R.id.notificationPhoto)
    ImageView notificationPhoto;

    @Inject
    Picasso picasso;

    /**
     * The context must be an Activity whose application is CApp; any other context makes these
     * casts throw.
     */
    public NotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ((CApp) ((Activity) context).getApplication()).getComponent().inject(this);
    }

    public static int getViewId() {
        return R.layout.item_view_notification;
    }

    public void bindNotification(Notification notification, NotificationsFragment.NotificationClickListener listener) {
        // Both branches set the background and the title colour, so a reused row never keeps
        // colours from an earlier notification.
        if (notification.read) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
            notificationTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary_text));
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.secondary));
            notificationTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_text));
        }

        String photo = notification.getPhoto();
        if (photo == null) {
            // Cancelling first stops a still-pending load from an earlier binding of this row from
            // replacing the placeholder later.
            picasso.cancelRequest(notificationPhoto);
            notificationPhoto.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.place_holder));
        } else {
            RequestCreator requester = picasso.load(photo);
            requester.placeholder(R.drawable.logo_big_no_bg);
            // fit() scales the image to the ImageView's measured bounds, so the load waits until
            // the view has a size.
            requester.fit();
            requester.into(notificationPhoto);
        }

        String title = notification.title;
        // A null title falls back to a fixed string resource, while a null message is passed to
        // setText unchanged.
        if (title == null) {
            notificationTitle.setText(R.string.puhutv);
        } else {
            notificationTitle.setText(title);
        }

        notificationText.setText(notification.message);

        // Each bind installs a new click listener that captures this notification, replacing the
        // previous one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNotificationClick(notification);
                } else {
                    // Without a listener, content with a non-null id wins over a link, which is
                    // the reverse of NotificationActivity's order. If neither is present, the tap
                    // does nothing. Both paths need the context to be a CActivity.
                    MainContentLink content = notification.content;
                    if (content != null && content.id != null) {
                        ((CActivity) getContext()).openContentLink(notification.content);
                    } else if (notification.link != null) {
                        ((CActivity) getContext()).openContentLink(new MainContentLink(notification.link));
                    }
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes, so binding cannot happen in the
        // constructor.
        ButterKnife.bind(this);
    }
}
