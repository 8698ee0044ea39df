/*
 * Ignores repeat clicks on the same view that come within debounceMillis of the last accepted one,
 * and passes the rest to onDebouncedClick; a click on a different view always goes through.
 */
package app.listener;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener
{

    public long lastClickTime = 0L;
    /**
     * Static, so every instance shares one window.
     */
    public static long debounceMillis= 500L;

    public int lastViewId = View.NO_ID; // default: no view id

    // repeated clicks on the same view within debounceMillis are ignored
    @Override
    public void onClick(View v)
    {
        long currTime = System.currentTimeMillis();
        long delay;
        int newId = v.getId();
        if (lastViewId == newId) {
            delay = currTime - lastClickTime;
            if (delay < debounceMillis) return;
            // The time only moves on an accepted click. For example, with clicks at 1000, 1400 and
            // 1600 ms, the 1400 click is dropped and the 1600 click passes, since 1600 - 1000 =
            // 600 is not below 500.
            lastClickTime = currTime;
        } else {
            lastViewId = newId;
            lastClickTime = currTime;
        }

        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
