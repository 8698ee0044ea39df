/*
 * Open binder type that BinderFactory creates for a BaseQuickAdapter; it takes a RecyclerView and
 * attached view holders.
 */
package modules

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class LoadMoreBinder {
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        throw NullPointerException()
    }

    fun onViewAttached(holder: BaseViewHolder) {
        throw NullPointerException()
    }
}
