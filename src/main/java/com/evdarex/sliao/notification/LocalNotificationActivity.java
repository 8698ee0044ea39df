package com.evdarex.sliao.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * What a tap on one of the app's own notifications opens: it brings the app's task forward through
 * the launcher intent and closes itself.
 */
public class LocalNotificationActivity extends Activity {

    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, LocalNotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            startActivity(launch);
        }
        finish();
    }
}
