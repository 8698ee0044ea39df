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

    // The library's addData and getItemPosition under the names the app calls
    public void addItem(T item) {
        addData(item);
    }

    public void insertItem(int position, T item) {
        addData(position, item);
    }

    public int indexOf(T item) {
        return getItemPosition(item);
    }

    // The library's empty-view holder under the name the app reads it by
    public android.widget.FrameLayout getEmptyView() {
        return getEmptyLayout();
    }

    // The app's item listeners take the QuickAdapter itself; each is also the library's listener.
    public void setOnItemClickListener(listener.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public void setOnItemChildClickListener(listener.OnItemChildClickListener listener) {
        super.setOnItemChildClickListener(listener);
    }

    public void setOnItemLongClickListener(listener.OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener);
    }

    public void setOnItemChildLongClickListener(listener.OnItemChildLongClickListener listener) {
        super.setOnItemChildLongClickListener(listener);
    }
}
