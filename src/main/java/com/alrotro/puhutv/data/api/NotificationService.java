package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.NotificationCountResponse;
import com.alrotro.puhutv.data.response.NotificationResponse;

import l.d_2;

import retrofit.http.GET;

/**
 * Neither call takes parameters, so nothing here selects whose notifications come back.
 */
public interface NotificationService {
    @GET("/notifications")
    d_2<NotificationResponse> getNotifications();

    @GET("/notifications/count")
    d_2<NotificationCountResponse> getNotificationCount();
}
