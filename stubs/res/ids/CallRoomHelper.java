// Stand-in for the floating-window library (EasyFloat, not served under this name): plain, no system window;
// show() inflates the layout, reports it created and shown, and keeps the window by its tag until dismissed.
package res.ids;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import floatanim.FloatAnimator;
import floatcallback.FloatCallbacks;
import floatmode.ShowPattern;
import floatmode.SidePattern;

public final class CallRoomHelper {
    private static final Map<String, Builder> SHOWING = new HashMap<>();

    private CallRoomHelper() {
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public static boolean isShowing(String tag) {
        return SHOWING.containsKey(tag);
    }

    /** Records the tag as showing (a window with no view of its own). */
    public static void add(String tag) {
        if (!SHOWING.containsKey(tag)) {
            SHOWING.put(tag, null);
        }
    }

    public static void remove(String tag) {
        closeRoom(tag);
    }

    public static void closeRoom(String tag) {
        Builder builder = SHOWING.remove(tag);
        if (builder != null && builder.callbacks != null) {
            builder.callbacks.dismiss();
        }
    }

    /** Sets whether the window of this tag may be dragged. */
    public static void update(String tag, boolean dragEnabled) {
        Builder builder = SHOWING.get(tag);
        if (builder != null) {
            builder.dragEnabled = dragEnabled;
        }
    }

    public static final class Builder {
        private final Activity activity;
        private int layoutId;
        private String tag;
        private boolean dragEnabled;
        private FloatCallbacks callbacks;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setShowPattern(ShowPattern pattern) {
            return this;
        }

        public Builder setSidePattern(SidePattern pattern) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDragEnabled(boolean dragEnabled) {
            this.dragEnabled = dragEnabled;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            return this;
        }

        public Builder setOffset(int x, int y) {
            return this;
        }

        public Builder setGravity(int gravity) {
            return this;
        }

        public Builder setBounds(boolean left, boolean right) {
            return this;
        }

        public Builder setAnimator(FloatAnimator animator) {
            return this;
        }

        public Builder setInvokeClass(Class<?> invokeClass) {
            return this;
        }

        public Builder setCallbacks(FloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            View view = LayoutInflater.from(activity).inflate(layoutId, null);
            SHOWING.put(tag, this);
            if (callbacks != null) {
                callbacks.onCreated(true, null, view);
                callbacks.onShow(view);
            }
        }
    }
}
