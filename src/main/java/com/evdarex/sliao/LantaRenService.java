/*
 * A bound or started service that puts itself in the foreground using a Notification sent in with
 * the intent. Callers build the extras with createNotificationBundle, and each start or bind reads
 * the same "notification" key back out. Destroying the service removes the foreground
 * notification.
 */
package com.evdarex.sliao;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public class LantaRenService extends Service {
    public final LocalBinder binder = new LocalBinder();

    /**
     * The key written here must match the one read in startForegroundFromIntent.
     */
    public static Bundle createNotificationBundle(Notification notification) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("notification", notification);
        return bundle;
    }

    public final void startForegroundFromIntent(Intent intent) {
        Notification notification = intent.getParcelableExtra("notification");
        // Android needs a non-zero foreground id, and -1 meets that. A later call replaces the
        // same notification.
        startForeground(-1, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding alone is enough to promote the service, so a client does not also need to start
        // it.
        startForegroundFromIntent(intent);
        return binder;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives no notification to show, so the service stops itself.
        if (intent == null) {
            stopSelf();
        } else {
            startForegroundFromIntent(intent);
        }
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    public class LocalBinder extends Binder {
    }
}
