package modules

import adapter.QuickAdapter

/**
 * The star projection lets one factory accept a QuickAdapter of any type arguments.
 */
interface StatusFactory {
    fun createStatus(adapter: QuickAdapter<*, *>): LoadMoreModule
}
