package im;

import com.lsx.siyu.R;

/**
 * The error texts the IM image preview shows.
 */
public final class ImStrings {
    public static final int message_not_found = R.string.message_not_found;

    private ImStrings() {
    }
}
