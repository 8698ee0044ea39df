package res;

import com.lsx.siyu.R;

/**
 * String ids of the common dialogs' default button texts and of the animation loader's error.
 */
public final class StringIds {
    public static final int confirmText = R.string.common_dialog_confirm;
    public static final int cancelText = R.string.common_dialog_cancel;
    public static final int loadError = R.string.load_error;
}
