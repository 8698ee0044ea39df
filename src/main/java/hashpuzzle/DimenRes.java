package hashpuzzle;

import com.lsx.siyu.R;

/**
 * The dimen resources of the toast and the confirm dialog.
 */
public final class DimenRes {
    public static final int TEXT_SIZE = R.dimen.uikit_text_size;
    public static final int PADDING_H = R.dimen.uikit_padding_h;
    public static final int PADDING_V = R.dimen.uikit_padding_v;
    public static final int TOAST_Y_OFFSET = R.dimen.uikit_toast_y_offset;
    public static final int WIDTH = R.dimen.uikit_width;
    public static final int HEIGHT = R.dimen.uikit_height;

    private DimenRes() {
    }
}
