package hashpuzzle;

import com.lsx.siyu.R;

/**
 * The drawable resources of the toast and the confirm dialog.
 */
public final class DrawableRes {
    public static final int TOAST_BACKGROUND = R.drawable.uikit_toast_background;

    private DrawableRes() {
    }
}
