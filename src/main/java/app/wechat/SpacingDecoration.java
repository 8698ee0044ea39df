/*
 * Gives every RecyclerView item a gap of spacing pixels on its right and bottom and none on its
 * top or left, so neighbouring items are separated by exactly one spacing.
 */
package app.wechat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目右侧与底部间距
 *
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = outRect.bottom = spacing;
    }
}
