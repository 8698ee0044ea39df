// Stand-in: renamed copy of BaseRecyclerViewAdapterHelper's OnItemLongClickListener, taking the app's QuickAdapter; it is that listener.
package listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import adapter.QuickAdapter;

public interface OnItemLongClickListener extends com.chad.library.adapter.base.listener.OnItemLongClickListener {

    boolean onItemLongClick(QuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        return onItemLongClick((QuickAdapter<?, ?>) adapter, view, position);
    }
}
