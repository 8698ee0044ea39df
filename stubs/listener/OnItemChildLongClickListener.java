// Stand-in: renamed copy of BaseRecyclerViewAdapterHelper's OnItemChildLongClickListener, taking the app's QuickAdapter; it is that listener.
package listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import adapter.QuickAdapter;

public interface OnItemChildLongClickListener extends com.chad.library.adapter.base.listener.OnItemChildLongClickListener {

    boolean onItemChildLongClick(QuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default boolean onItemChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        return onItemChildLongClick((QuickAdapter<?, ?>) adapter, view, position);
    }
}
