/*
 * Mutable request record; action chooses the operation, which reads only the fields it needs.
 */
package app.util;

import android.app.Notification;
import android.app.Service;

public class NotificationRequest {
    public int action;
    public Service service;
    public Notification notification;
    public int notificationId;
    public boolean removeNotification;

    public NotificationRequest() {
    }

    public NotificationRequest(NoOpOptions options) {
    }
}
