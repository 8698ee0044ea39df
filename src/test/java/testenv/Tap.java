package testenv;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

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

    /**
     * Taps a banner's page for the position once the banner, turning by itself, has come to rest on it and the page shows
     * its picture; fails unless the page is large enough to tell it (32dp a side).
     */
    public static void page(com.youth.banner.Banner<?, ?> banner, int position) throws Exception {
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) banner.getViewPager2().getChildAt(0);
        View[] page = {null};
        Await.untilDelayed(() -> {
            if (banner.getAdapter() == null || banner.getAdapter().getRealPosition(banner.getCurrentItem()) != position
                    || banner.getViewPager2().getScrollState() != 0) return false;
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(banner.getCurrentItem());
            page[0] = holder == null ? null : holder.itemView;
            return page[0] != null && !(page[0] instanceof ImageView && ((ImageView) page[0]).getDrawable() == null);
        });
        shown(page[0]);
        Rect seen = new Rect();
        page[0].getGlobalVisibleRect(seen);
        float dp = page[0].getResources().getDisplayMetrics().density;
        assertTrue("too small to tell its picture (" + seen.width() + "x" + seen.height() + "px): page " + position + " of " + name(banner),
                seen.width() >= 32 * dp && seen.height() >= 32 * dp);
        on(page[0]);
    }

    /** Fails unless the view shows: attached and visible up to its window, non-zero in size, and inside the window. */
    public static View shown(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue("not attached to a window: " + name(view), view.isAttachedToWindow());
        assertTrue("hidden (it or a parent not VISIBLE): " + name(view), view.isShown());
        assertTrue("no size (" + view.getWidth() + "x" + view.getHeight() + "): " + name(view), view.getWidth() > 0 && view.getHeight() > 0);
        // the view's whole area, in its content's coordinates (a centred single-line text is scrolled within itself);
        // scrolled to again while replies coming in still move it (a page's loads grow or shrink what stands above it)
        int x = view.getScrollX(), y = view.getScrollY();
        Rect onScreen = new Rect();
        View root = view.getRootView();
        int[] at = new int[2], was = null;
        for (int tries = 0; ; tries++) {
            view.requestRectangleOnScreen(new Rect(x, y, x + view.getWidth(), y + view.getHeight()), true);
            ShadowLooper.idleMainLooper();
            if (view.getGlobalVisibleRect(onScreen) && onScreen.intersect(0, 0, root.getWidth(), root.getHeight())) return view;
            view.getLocationInWindow(at);
            assertTrue("outside the window, or clipped away: " + name(view), tries < 100 && (was == null || at[0] != was[0] || at[1] != was[1]));
            was = at.clone();
        }
    }

    /**
     * Fails unless the text shows, no opaque plain colour (a view's background or picture) is drawn over its middle, and
     * its colour stands out (contrast 3:1 or more) from the last such colour drawn there before it, or white.
     */
    public static TextView readable(TextView text) {
        shown(text);
        Rect at = new Rect();
        text.getGlobalVisibleRect(at);
        int[] colours = {Color.WHITE, 0, 0}; // behind, over, past the text
        colours(text.getRootView(), text, at.centerX(), at.centerY(), colours);
        int fore = text.getCurrentTextColor(), back = colours[0];
        assertTrue(String.format("covered by #%08X: %s", colours[1], name(text)), colours[1] == 0);
        float a = Color.alpha(fore) / 255f;
        int seen = Color.rgb((int) (Color.red(fore) * a + Color.red(back) * (1 - a)),
                (int) (Color.green(fore) * a + Color.green(back) * (1 - a)), (int) (Color.blue(fore) * a + Color.blue(back) * (1 - a)));
        double l1 = Color.luminance(seen) + 0.05, l2 = Color.luminance(back) + 0.05;
        assertTrue(String.format("unreadable: %s, #%08X on #%08X", name(text), fore, back), Math.max(l1, l2) / Math.min(l1, l2) >= 3);
        return text;
    }

    /** Visits the views in drawing order, keeping the last opaque plain colour drawn at (x, y) before the target and over it. */
    private static void colours(View view, View target, int x, int y, int[] colours) {
        Rect r = new Rect();
        if (view.isShown() && view.getGlobalVisibleRect(r) && r.contains(x, y)) {
            for (Drawable d : new Drawable[]{view.getBackground(), view instanceof ImageView ? ((ImageView) view).getDrawable() : null}) {
                int c = d instanceof ColorDrawable ? ((ColorDrawable) d).getColor()
                        : d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null ? ((GradientDrawable) d).getColor().getDefaultColor() : 0;
                if (Color.alpha(c) == 255) colours[colours[2]] = c;
            }
        }
        if (view == target) colours[2] = 1;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            colours(((ViewGroup) view).getChildAt(i), target, x, y, colours);
        }
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            return view.toString();
        }
    }
}
