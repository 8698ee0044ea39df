// Stand-in for a renamed copy of BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter: one layout per item type, on the served BaseQuickAdapter, with the members the app calls under its names.
package app.recycler;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public abstract class BaseRecyclerAdapter<T extends MultiItemEntity, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseRecyclerAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    @Override
    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    public void setEmptyLayout(int layoutResId) {
        setEmptyView(layoutResId);
    }

    public void removeItem(int position) {
        removeAt(position);
    }

    public void setItem(int position, T item) {
        setData(position, item);
    }

    // The click on a whole row (a task banner or a user card), under the name the home list uses.
    public void setOnItemTaskClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }
}
