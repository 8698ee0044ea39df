/*
 * Holds one banner page whose root is a FrameLayout; setContent swaps in a single child view, and
 * type records which kind was bound.
 */
package app.banner2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    public int type;

    public BannerViewHolder(View view) {
        super(view);
        container = (FrameLayout) view;
    }

    public void setContent(View content) {
        container.removeAllViews();
        container.addView(content);
    }
}
