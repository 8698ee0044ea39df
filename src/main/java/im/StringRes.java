package im;

import com.lsx.siyu.R;

/**
 * The error texts the self repository shows.
 */
public final class StringRes {
    public static final int err_self_info_is_null = R.string.err_self_info_is_null;
    public static final int err_gift_not_found = R.string.err_gift_not_found;
    public static final int err_nothing_have_change = R.string.err_nothing_have_change;
    public static final int err_certify_failed = R.string.err_certify_failed;
    public static final int err_certify_canceled = R.string.err_certify_canceled;
    public static final int err_certify_time = R.string.err_certify_time;
    public static final int err_certify_network = R.string.err_certify_network;
    public static final int err_certify_system = R.string.err_certify_system;

    private StringRes() {
    }
}
