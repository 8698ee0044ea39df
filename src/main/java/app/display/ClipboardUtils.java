/*
 * Puts the given text on the system clipboard as a plain-text clip labelled "text", replacing the
 * current primary clip.
 */
package app.display;

import android.content.ClipData;
import android.content.ClipboardManager;

public final class ClipboardUtils {
    public static void copyText(CharSequence cs) {
        ((ClipboardManager) com.blankj.utilcode.util.Utils.getApp().getSystemService("clipboard"))
            .setPrimaryClip(ClipData.newPlainText("text", cs));
    }
}
