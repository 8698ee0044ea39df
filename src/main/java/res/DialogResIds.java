package res;

import com.lsx.siyu.R;

/**
 * Theme and window animation style of the common dialogs.
 */
public final class DialogResIds {
    public static final int commonDialogStyle = R.style.CommonDialogStyle;
    public static final int windowAnimations = R.style.CommonDialogAnimation;
}
