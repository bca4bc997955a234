/*
 * Fetches notifications from NotificationService and shows them in a ListView through
 * NotificationsAdapter. Opening the view also clears the app's posted system notifications and
 * records an analytics screen. The listener given to newInstance is handed to the adapter: a host
 * such as NotificationActivity receives row taps, and when it is null the rows open content
 * themselves. onCreateView binds views, injects dependencies, registers on the event bus and
 * starts loading, in that order. onDestroyView unregisters from the bus, so registration follows
 * the view's lifetime.
 */
package com.alrotro.puhutv.ui.main.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.events.ToolbarClickEvent;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.api.NotificationService;
import com.alrotro.puhutv.data.model.Notification;
import com.alrotro.puhutv.data.response.NotificationResponse;
import com.alrotro.puhutv.ui.main.MainFragment;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;

import javax.inject.Inject;

import rx.functions.Action1;

public class NotificationsFragment extends MainFragment {
    @BindView(R.id.notificationList)
    ListView notificationList;
    @BindView(R.id.notificationEmptyView)
    LinearLayout notificationEmptyView;

    @Inject
    NotificationService notificationService;
    @Inject
    Bus eventBus;
    @Inject
    AnalyticsTracker analytics;

    private NotificationsAdapter adapter;
    /**
     * Set only through newInstance; a fragment created any other way has a null listener.
     */
    private NotificationClickListener listener;

    public static NotificationsFragment newInstance(NotificationClickListener listener) {
        NotificationsFragment notification = new NotificationsFragment();
        notification.listener = listener;
        return notification;
    }

    @Override
    public int getLayoutId() {
        return 5;
    }

    @Override
    public boolean isPaged() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "notifications";
    }

    @Override
    public String getPageTitle(AppCompatActivity activity) {
        return activity.getString(R.string.notifications);
    }

    @Subscribe
    public void onClickToolbar(ToolbarClickEvent event) {
        // Guards against a toolbar event arriving while the list field is null.
        if (notificationList != null) {
            notificationList.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        ButterKnife.bind(this, view);

        ((CApp) getActivity().getApplication()).getComponent().inject(this);

        // eventBus is only available after the injection just above. Registering here is matched
        // by the unregister in onDestroyView.
        eventBus.register(this);

        // The adapter is created once and kept, so a recreated view reuses it with the listener
        // captured the first time.
        if (adapter == null) {
            adapter = new NotificationsAdapter(activity, listener);
        }
        notificationList.setAdapter(adapter);

        // Every view creation starts a new fetch.
        loadNotifications();

        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, since the list now shows them.
        notificationManager.cancelAll();

        analytics.trackScreen(AnalyticsScreen.NOTIFICATIONS);

        return view;
    }

    private void loadNotifications() {
        RxUtils.subscribe(notificationService.getNotifications(), new Action1<NotificationResponse>() {
            @Override
            public void call(NotificationResponse notificationResponse) {
                // The callback may run after the fragment no longer has an adapter, so nothing is
                // touched in that case.
                if (adapter != null) {
                    adapter.setNotifications(notificationResponse.data);

                    // With zero items, the empty view is attached so ListView shows it in place of
                    // rows.
                    if (notificationResponse.data.size() == 0) {
                        notificationList.setEmptyView(notificationEmptyView);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.error("T", "Get Notifications Error", throwable);

                // The retry action simply runs the same load again, so repeated failures can be
                // retried any number of times.
                showConnectionError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadNotifications();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        eventBus.unregister(this);
    }

    /**
     * Implemented by NotificationActivity and called by NotificationItemView when a row is tapped.
     */
    public interface NotificationClickListener {
        void onNotificationClick(Notification notification);
    }
}
