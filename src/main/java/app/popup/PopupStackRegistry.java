/*
 * Static map from a popup window's string form to its StackDumpInfo; removing a window records the
 * removed entry in StackDumpInfo.lastRemoved.
 */
package app.popup;

import java.util.HashMap;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class PopupStackRegistry {
    public static final Map<String, StackDumpInfo> infoByWindow = new HashMap<>();

    public static String keyOf(BasePopupWindow win) {
        // String.valueOf gives "null" for a null window, so a null window also maps to a key.
        return String.valueOf(win);
    }

    public static void remove(BasePopupWindow win) {
        StackDumpInfo removed = infoByWindow.remove(keyOf(win));
        // Overwritten even when no entry existed, which leaves lastRemoved null.
        StackDumpInfo.lastRemoved = removed;
    }
}
