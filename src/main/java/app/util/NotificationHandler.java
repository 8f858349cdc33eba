/*
 * Carries out queued NotificationRequest items by mapping each action code to a call: 0 cancels, 1
 * starts foreground, 2 posts and 3 stops foreground. The NotificationManager is fetched at
 * construction if the application is available, otherwise on the first process call.
 */
package app.util;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationHandler extends MessageQueue {

    public NotificationManager notificationManager;

    public NotificationHandler() {
        Application application = AppContext.application;

        if (application != null) {
            notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    @Override
    public void process(Object item) {
        // Items must be NotificationRequest; any other type throws ClassCastException before the
        // try block.
        NotificationRequest entry = (NotificationRequest) item;

        // Covers construction before AppContext.application was set; this line needs it to be set
        // by now.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) AppContext.application.getSystemService(Context
                    .NOTIFICATION_SERVICE);
        }

        // Other action values do nothing. Errors such as a null service or notification are logged
        // and not rethrown.
        try {
            switch (entry.action) {
                case 0:
                    notificationManager.cancel(entry.notificationId);
                    break;

                case 1:
                    entry.service.startForeground(entry.notificationId, entry.notification);
                    break;

                case 2:
                    notificationManager.notify(entry.notificationId, entry.notification);
                    break;

                case 3:
                    entry.service.stopForeground(entry.removeNotification);
                    break;
            }
        } catch (Throwable error) {
            LogManager.logThrowable(error, true);
        }
    }

}
