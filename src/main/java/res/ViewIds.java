package res;

import com.lsx.siyu.R;

/**
 * View ids looked up in the layouts of LayoutIds.
 */
public final class ViewIds {
    public static final int titleView = R.id.title_view;
    public static final int messageView = R.id.message_view;
    public static final int iconView = R.id.icon_view;
    public static final int cancelButton = R.id.cancel_button;
    public static final int confirmButton = R.id.confirm_button;
    public static final int buttonLayout = R.id.button_layout;
    public static final int recyclerView = R.id.recycler_view;
    public static final int dismissView = R.id.dismiss_view;
    public static final int itemText = R.id.item_text;
    public static final int container = R.id.container;
    public static final int texture_view = R.id.texture_view;
}
