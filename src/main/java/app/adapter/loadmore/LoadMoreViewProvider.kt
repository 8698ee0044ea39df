package app.adapter.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Subclasses supply both the footer layout and how each LoadMoreStatus renders on it.
 */
abstract class LoadMoreViewProvider {
    /**
     * Create the footer view container.
     */
    abstract fun createView(parent: ViewGroup): View

    /**
     * Bind status to footer view.
     */
    abstract fun convert(
        holder: BaseViewHolder,
        position: Int,
        status: LoadMoreStatus,
    )
}
