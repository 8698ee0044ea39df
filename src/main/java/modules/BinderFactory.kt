package modules

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The star projection lets one factory accept a BaseQuickAdapter of any type arguments.
 */
interface BinderFactory {
    fun createBinder(adapter: BaseQuickAdapter<*, *>): LoadMoreBinder
}
