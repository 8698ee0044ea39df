package res;

import com.lsx.siyu.R;

/**
 * Layout ids of the common dialogs and the video play view.
 */
public final class LayoutIds {
    public static final int commonDialogLayout = R.layout.common_dialog;
    public static final int listSelectionLayout = R.layout.common_list_selection_dialog;
    public static final int listItemLayout = R.layout.common_list_selection_item;
    public static final int loadingLayout = R.layout.common_loading_dialog;
    public static final int video_play_view = R.layout.video_play_view;
}
