package strings;

import com.lsx.siyu.R;

/**
 * Texts of the chat's image preview.
 */
public final class StringIds {
    public static final int messageNotFound = R.string.message_not_found;
}
