/*
 * Writes a display cutout mode onto window layout parameters; SystemBarUtils reapplies them
 * afterwards.
 */
package systembar;

import android.view.WindowManager;

public final class DisplayCutoutHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int mode){
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

}
