/*
 * Two parameterless GETs: one returns the full notification list, the other only a
 * NotificationCountResponse from the separate count path.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.NotificationCountResponse;
import com.alrotro.puhutv.data.response.NotificationResponse;

import rx.Observable;

import retrofit.http.GET;

public interface NotificationService {
    @GET("/notifications")
    Observable<NotificationResponse> getNotifications();

    @GET("/notifications/count")
    Observable<NotificationCountResponse> getNotificationCount();
}
