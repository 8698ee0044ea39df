/*
 * Subclasses only map each view type to a layout, which is inflated unattached and wrapped in an
 * ItemViewHolder.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutAdapter<T> extends BaseListAdapter<T, ItemViewHolder> {


    @Override
    public ItemViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItemView(parent, getLayoutId(viewType));
        return new ItemViewHolder(view);
    }

    public abstract int getLayoutId(int viewType);

}
