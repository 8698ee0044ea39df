package v1;

import com.lsx.siyu.R;

/**
 * View tag keys of the image loader.
 */
public final class ViewIds {
    public static final int target_tag = R.id.uikit_target_tag;

    private ViewIds() {
    }
}
