/*
 * ListView adapter over its own copy of a Notification list. getView reuses or inflates a
 * NotificationItemView and hands it the notification together with the listener, which may be
 * null; what a tap does is left to the row view.
 */
package com.alrotro.puhutv.ui.main.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alrotro.puhutv.data.model.Notification;
import com.alrotro.puhutv.ui.CActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the notifications list. A tap goes to the listener when there is one (the tablet
 * pop-over), otherwise the row opens the notification's content itself.
 */
public class NotificationsAdapter extends BaseAdapter {

    private final CActivity activity;
    private final NotificationsFragment.NotificationClickListener listener;
    private final List<Notification> notifications = new ArrayList<>();

    public NotificationsAdapter(CActivity activity, NotificationsFragment.NotificationClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setNotifications(List<Notification> notifications) {
        // The incoming elements are copied, so later changes to the caller's list need another
        // call to show.
        this.notifications.clear();
        this.notifications.addAll(notifications);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Notification getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is only one view type, so any recycled view is one of these rows and the cast
        // holds.
        NotificationItemView view = (NotificationItemView) convertView;
        if (view == null) {
            view = (NotificationItemView) LayoutInflater.from(activity).inflate(NotificationItemView.getViewId(), parent, false);
        }
        // Rebinding on every call replaces the row's previous notification, so a recycled row
        // shows the one at its new position.
        view.bindNotification(notifications.get(position), listener);
        return view;
    }
}
