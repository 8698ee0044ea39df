/*
 * Creates the app's notification channels and posts local notifications that open
 * LocalNotificationActivity when tapped. Getting the shared instance through getInstance runs the
 * constructor. On Android O and later, the constructor registers three channels ("calling",
 * "message", "call_order"). It also registers a listener that runs when the app comes to the
 * foreground. showMessageNotification posts each message under a new id from nextId and records it
 * in activeIds, so cancelAllNotifications can remove those posts on return to the foreground. The
 * ongoing notification reuses the fixed id -2 and stays outside that list.
 */
package app.call;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.sliao.notification.LocalNotificationActivity;

import java.util.LinkedList;
import java.util.List;

public class NotificationChannelManager {

    /**
     * Next id handed out by nextNotificationId. It counts up from 1, while the ongoing
     * notification uses the fixed id -2 outside this counter.
     */
    public int nextId = 1;
    /**
     * Ids of message notifications posted by showMessageNotification and not yet cleared by
     * cancelAllNotifications. The ongoing id -2 is not added here, so it survives a cancel-all.
     */
    public final List<Integer> activeIds = new LinkedList<>();

    /**
     * Wraps the intent in an activity PendingIntent with request code 0, using FLAG_IMMUTABLE on
     * API 23+ and FLAG_UPDATE_CURRENT below that. It then builds a notification on the channel
     * named by smallId, with the launcher mipmap as both large and small icon. The large icon is
     * decoded to a bitmap on every call.
     */
    public Notification buildNotification(Context context, Intent intent, String smallId, String title, String text, boolean ongoing) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, smallId);
        builder.setContentTitle(title)
                .setContentText(text)
                .setOngoing(ongoing)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_ic_launcher))
                .setSmallIcon(R.mipmap.app_ic_launcher)
                .setContentIntent(pendingIntent);
        return builder.build();
    }

    /**
     * Same as buildNotification, except that a tap always opens the intent returned by
     * LocalNotificationActivity.buildIntent.
     */
    public Notification buildLocalNotification(Context context, String channelId, String title, String text, boolean ongoing) {
        return buildNotification(context, LocalNotificationActivity.buildIntent(context), channelId, title, text, ongoing);
    }

    /**
     * Post-increment returns the current value and then advances the counter. With nextId at 1,
     * the call returns 1 and leaves 2.
     */
    public final int nextNotificationId() {
        return nextId++;
    }

    /**
     * Asks whether the user allows notifications for the app as a whole, through the application
     * context. Per-channel settings are not consulted.
     */
    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }

    /**
     * Channel setup runs only on API 26+, where notification channels exist. Below that, the
     * channel id given to the builder has no effect on how a post is shown.
     */
    public NotificationChannelManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            {
                // Low-importance channel with no badge, sound, lights or vibration, so posts here
                // appear silently.
                NotificationChannel channel = new NotificationChannel(
                        "calling",
                        Utils.getApp().getString(R.string.app_notification_channel_name_calling),
                        NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.enableVibration(false);
                NotificationManagerCompat.from(Utils.getApp()).createNotificationChannel(channel);
            }
            {
                // High-importance channel that badges, lights and plays the bundled message sound.
                // The sound is referenced through an android.resource URI built from the package
                // name and the raw resource id.
                NotificationChannel channel = new NotificationChannel(
                        "message",
                        Utils.getApp().getString(R.string.app_notification_channel_name_message),
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setShowBadge(true);
                channel.setSound(
                        Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + Utils.getApp().getPackageName() + "/" + R.raw.message),
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                                .build()
                );
                channel.enableLights(true);
                channel.enableVibration(true);
                // Android vibration patterns alternate wait and vibrate times in milliseconds:
                // here no wait, then 300 ms of vibration.
                channel.setVibrationPattern(new long[]{0, 300});
                NotificationManagerCompat.from(Utils.getApp()).createNotificationChannel(channel);
            }
            {
                // High-importance channel with its own raw sound and a request-style audio usage
                // instead of the instant-message usage.
                NotificationChannel channel = new NotificationChannel(
                        "call_order",
                        Utils.getApp().getString(R.string.app_notification_channel_name_call_order),
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setShowBadge(true);
                channel.setSound(
                        Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + Utils.getApp().getPackageName() + "/" + R.raw.call_order),
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_REQUEST)
                                .build()
                );
                channel.enableLights(true);
                channel.enableVibration(true);
                // Reads as 0 ms wait, 1000 vibrate, 1000 wait, 2000 vibrate, 2000 wait, 1000
                // vibrate.
                channel.setVibrationPattern(new long[]{0, 1000, 1000, 2000, 2000, 1000});
                NotificationManagerCompat.from(Utils.getApp()).createNotificationChannel(channel);
            }
        }
        // clear the posted message notifications whenever the app comes to the foreground
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                // Runs on every return to the foreground. It clears the tracked message
                // notifications but leaves the ongoing one under id -2.
                cancelAllNotifications();
            }

            @Override
            public void onBackground(Activity activity) {

            }
        });
    }

    /**
     * Removes only the notification that showOngoingMessageNotification posted under id -2.
     */
    public void cancelOngoingNotification() {
        NotificationManagerCompat.from(Utils.getApp()).cancel(-2);
    }

    /**
     * Cancels each tracked id and then empties the list, so a second call does nothing until new
     * messages are shown.
     */
    public final void cancelAllNotifications() {
        for (int id : activeIds) {
            NotificationManagerCompat.from(Utils.getApp()).cancel(id);
        }
        activeIds.clear();
    }

    /**
     * Posts on the message channel under the fixed id -2, so each call replaces the previous
     * ongoing notification rather than adding another.
     */
    public void showOngoingMessageNotification(String title, String description) {
        Notification notification = buildLocalNotification(Utils.getApp(), "message", title, description, true);
        NotificationManagerCompat.from(Utils.getApp()).notify(-2, notification);
    }

    /**
     * Takes a new id, records it before posting and returns it to the caller. Successive calls
     * stack separate notifications until a cancel-all.
     */
    public int showMessageNotification(String title, String description) {
        Notification notification = buildLocalNotification(Utils.getApp(), "message", title, description, false);
        int id = nextNotificationId();
        activeIds.add(id);
        NotificationManagerCompat.from(Utils.getApp()).notify(id, notification);
        return id;
    }

    public static NotificationChannelManager instance;

    /**
     * Creates the instance on the first call, which also sets up the channels and the foreground
     * listener. Later calls return the stored instance.
     */
    public static NotificationChannelManager getInstance() {
        if (instance == null) {
            instance = new NotificationChannelManager();
        }
        return instance;
    }
}
