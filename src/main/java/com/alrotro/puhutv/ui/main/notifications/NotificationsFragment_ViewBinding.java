/*
 * ButterKnife binding for NotificationsFragment. It assigns the list and the empty-state layout
 * from the inflated view, failing if either id is missing. unbind nulls both fields and throws if
 * called a second time.
 */
package com.alrotro.puhutv.ui.main.notifications;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
    private NotificationsFragment target;

    public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
        this.target = target;

        target.notificationList = Utils.findRequiredViewAsType(source, R.id.notificationList, "field 'notificationList'", ListView.class);
        target.notificationEmptyView = Utils.findRequiredViewAsType(source, R.id.notificationEmptyView, "field 'notificationEmptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NotificationsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notificationList = null;
        target.notificationEmptyView = null;
    }
}
