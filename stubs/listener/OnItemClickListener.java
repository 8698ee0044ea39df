// Stand-in: renamed copy of BaseRecyclerViewAdapterHelper's OnItemClickListener, taking the app's QuickAdapter; it is that listener.
package listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import adapter.QuickAdapter;

public interface OnItemClickListener extends com.chad.library.adapter.base.listener.OnItemClickListener {

    void onItemClick(QuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onItemClick((QuickAdapter<?, ?>) adapter, view, position);
    }
}
