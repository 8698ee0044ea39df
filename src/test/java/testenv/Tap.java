package testenv;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

import org.robolectric.shadows.ShadowLooper;

/**
 * Taps a view as a user does: only when it shows on the screen (visible up to its window, of non-zero size, and inside
 * the window once scrolled to, as a user scrolls), and fails otherwise. Jobs' tests tap through it, so that a layout
 * that hides or shrinks a control fails the job's test.
 */
public final class Tap {
    private Tap() {
    }

    /** Clicks the view once it shows (a check box or radio button toggles even with no click listener). */
    public static void on(View view) {
        shown(view);
        assertTrue("not clickable: " + name(view), view.isClickable());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the view once it shows. */
    public static void longOn(View view) {
        shown(view);
        assertTrue("not long-clickable: " + name(view), view.isLongClickable());
        view.performLongClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a list's row (a dialog's list of choices) once the row shows. */
    public static void item(AbsListView list, int position) {
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("no row " + position + " in " + name(list), row != null);
        shown(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** Fails unless the view shows: attached and visible up to its window, non-zero in size, and inside the window. */
    public static View shown(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue("not attached to a window: " + name(view), view.isAttachedToWindow());
        assertTrue("hidden (it or a parent not VISIBLE): " + name(view), view.isShown());
        assertTrue("no size (" + view.getWidth() + "x" + view.getHeight() + "): " + name(view), view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect onScreen = new Rect();
        View root = view.getRootView();
        assertTrue("outside the window, or clipped away: " + name(view), view.getGlobalVisibleRect(onScreen)
                && onScreen.intersect(0, 0, root.getWidth(), root.getHeight()));
        return view;
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            return view.toString();
        }
    }
}
