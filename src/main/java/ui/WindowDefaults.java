package ui;

import com.lsx.siyu.R;

/**
 * The window background an activity gets when it names none.
 */
public final class WindowDefaults {
    public static final int defaultBackground = R.color.uikit_window_background;

    private WindowDefaults() {
    }
}
