package resources;

import com.lsx.siyu.R;

/**
 * String ids of the user list builder's missing-config errors.
 */
public final class Strings {
    public static final int charm_level_config_missing = R.string.charm_level_config_missing;
    public static final int level_config_missing = R.string.level_config_missing;
    public static final int hammer_config_missing = R.string.hammer_config_missing;
}
