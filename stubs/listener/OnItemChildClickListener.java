// Stand-in: renamed copy of BaseRecyclerViewAdapterHelper's OnItemChildClickListener, taking the app's QuickAdapter; it is that listener.
package listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import adapter.QuickAdapter;

public interface OnItemChildClickListener extends com.chad.library.adapter.base.listener.OnItemChildClickListener {

    void onItemChildClick(QuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onItemChildClick((QuickAdapter<?, ?>) adapter, view, position);
    }
}
