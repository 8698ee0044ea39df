package hashpuzzle;

import com.lsx.siyu.R;

/**
 * The layout resources of the toast and the confirm dialog.
 */
public final class LayoutRes {
    public static final int CONFIRM_DIALOG = R.layout.uikit_confirm_dialog;

    private LayoutRes() {
    }
}
