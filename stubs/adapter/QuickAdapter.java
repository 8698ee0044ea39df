// Stand-in for a renamed copy of BaseRecyclerViewAdapterHelper's BaseQuickAdapter; it is that adapter.
package adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class QuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public QuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public QuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
