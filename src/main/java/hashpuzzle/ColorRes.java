package hashpuzzle;

import com.lsx.siyu.R;

/**
 * The color resources of the toast and the confirm dialog.
 */
public final class ColorRes {
    public static final int TOAST_TEXT_COLOR = R.color.uikit_toast_text_color;

    private ColorRes() {
    }
}
