/*
 * ButterKnife binding for NotificationItemView. It assigns the title, text and photo fields
 * through required lookups that fail if an id is missing from the layout. unbind nulls all three
 * fields and may be called only once.
 */
package com.alrotro.puhutv.ui.main.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class NotificationItemView_ViewBinding implements Unbinder {
    private NotificationItemView target;

    public NotificationItemView_ViewBinding(NotificationItemView target, View source) {
        this.target = target;

        target.notificationTitle = Utils.findRequiredViewAsType(source, R.id.notificationTitle, "field 'notificationTitle'", TextView.class);
        target.notificationText = Utils.findRequiredViewAsType(source, R.id.notificationText, "field 'notificationText'", TextView.class);
        target.notificationPhoto = Utils.findRequiredViewAsType(source, R.id.notificationPhoto, "field 'notificationPhoto'", ImageView.class);
    }

    @Override
    public void unbind() {
        NotificationItemView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notificationTitle = null;
        target.notificationText = null;
        target.notificationPhoto = null;
    }
}
