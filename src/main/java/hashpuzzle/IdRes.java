package hashpuzzle;

import com.lsx.siyu.R;

/**
 * The id resources of the toast and the confirm dialog.
 */
public final class IdRes {
    public static final int CONFIRM = R.id.uikit_confirm;
    public static final int CANCEL = R.id.uikit_cancel;
    public static final int MESSAGE = R.id.uikit_message;

    private IdRes() {
    }
}
