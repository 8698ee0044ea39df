// Stand-in for a renamed copy of AndroidX NotificationManagerCompat; hands on to it.
package app.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationManagerWrapper {
    private final NotificationManagerCompat manager;

    private NotificationManagerWrapper(NotificationManagerCompat manager) {
        this.manager = manager;
    }

    public static NotificationManagerWrapper from(Context context) {
        return new NotificationManagerWrapper(NotificationManagerCompat.from(context));
    }

    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }

    public void createNotificationChannel(NotificationChannel channel) {
        manager.createNotificationChannel(channel);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
