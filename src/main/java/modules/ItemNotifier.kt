/*
 * Open notifier type that NotifierFactory produces for a given BaseQuickAdapter.
 */
package modules

open class ItemNotifier {
    fun notifyItemAt(position: Int) {
        throw NullPointerException()
    }
}
