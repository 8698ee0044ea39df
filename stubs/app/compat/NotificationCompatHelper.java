// Stand-in for a renamed copy of AndroidX NotificationCompat; its Builder is NotificationCompat.Builder.
package app.compat;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class NotificationCompatHelper {

    private NotificationCompatHelper() {
    }

    public static class Builder extends NotificationCompat.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }
    }
}
