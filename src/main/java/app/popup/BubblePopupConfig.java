package app.popup;

import android.view.LayoutInflater;
import android.view.View;

/**
 * What a bubble popup shows and where: its content, its offset from the anchor, and its arrow.
 */
public interface BubblePopupConfig {
    int getOffsetX();

    int getOffsetY();

    int getArrowPosition();

    int getArrowSize();

    View createContentView(LayoutInflater inflater);
}
