/*
 * Converts points between a view's local coordinates and screen coordinates using
 * getLocationOnScreen. convertOffset chains the two conversions to move a point from one view's
 * space into another's.
 */
package app.display;

import android.view.View;

public class ViewLocationUtils {

    public static int[] addOffset(View view, int[] offset) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        viewLocation[0] += offset[0];
        viewLocation[1] += offset[1];
        return viewLocation;
    }

    public static int[] subtractOffset(View view, int[] position) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        viewLocation[0] = position[0] - viewLocation[0];
        viewLocation[1] = position[1] - viewLocation[1];
        return viewLocation;
    }

    public static int[] convertOffset(View from, View to, int[] position) {
        // For example, with from at screen (100,200) and to at (40,50), the point (10,10) becomes
        // (110,210) on screen and then (70,160) inside to.
        return subtractOffset(to, addOffset(from, position));
    }
}
