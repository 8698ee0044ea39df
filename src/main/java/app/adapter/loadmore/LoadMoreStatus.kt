/*
 * The four states that LoadMoreViewProvider.convert receives when binding a footer.
 */
package app.adapter.loadmore

enum class LoadMoreStatus {
    Complete,
    Loading,
    Fail,
    End
}
