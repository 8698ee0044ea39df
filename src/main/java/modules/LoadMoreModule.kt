/*
 * Open module type that StatusFactory builds for a BaseQuickAdapter. It groups the load-more
 * status, the footer view provider and an enabled check with calls to reset, trigger and bind
 * load-more.
 */
package modules

import app.adapter.loadmore.LoadMoreStatus
import app.adapter.loadmore.LoadMoreViewProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class LoadMoreModule {
    val loadMoreStatus: LoadMoreStatus
        get() {
            throw NullPointerException()
        }
    
    /**
     * The provider's convert takes a LoadMoreStatus, the type that loadMoreStatus returns.
     */
    val loadMoreProvider: LoadMoreViewProvider
        get() {
            throw NullPointerException()
        }
    
    fun isLoadMoreEnabled(): Boolean {
        throw NullPointerException()
    }

    fun resetLoadMore() {
        throw NullPointerException()
    }

    fun loadMore() {
        throw NullPointerException()
    }

    fun notifyItemChangedAt(position: Int) {
        throw NullPointerException()
    }

    fun onBindLoadMore(holder: BaseViewHolder) {
        throw NullPointerException()
    }
    
}
