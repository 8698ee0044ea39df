package resources;

import com.lsx.siyu.R;

/**
 * Colours of the IM screens' system bars (light, for the dark bar icons they ask for).
 */
public final class ResourceColors {
    public static final int statusBarColor = R.color.messages_status_bar;
    public static final int navigationBarColor = R.color.messages_navigation_bar;
}
