/*
 * Response envelope whose data payload is a list of Notification entries.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Notification;

import java.util.List;

public class NotificationResponse extends CResponse {

    public List<Notification> data;
}
