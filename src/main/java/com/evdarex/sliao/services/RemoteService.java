package com.evdarex.sliao.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/** The service of the ":remote" process: answers the app.eventindex.RemoteService binder calls. */
public class RemoteService extends Service {
    private long startTime;

    private final app.eventindex.RemoteService.Stub binder = new app.eventindex.RemoteService.Stub() {
        @Override
        public long getStartTime() {
            return startTime;
        }

        @Override
        public String getName() {
            return getPackageName() + ":remote";
        }

        @Override
        public void shutdown() {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
