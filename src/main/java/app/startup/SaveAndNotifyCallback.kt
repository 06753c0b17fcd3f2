package app.startup

/**
 * Forwards the result to [callback], then stores [bookmarks] on the view model
 * and refreshes the list.
 */
class SaveAndNotifyCallback(
    private val callback: (Boolean) -> Unit,
    private val model: BookmarkListener,
    private val bookmarks: ArrayList<String>,
    private val kind: Int,
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {

        // Both branches forward the same result, so kind has no effect here.
        when (kind == 0) {
            true -> callback.invoke(success)
            false -> callback.invoke(success)
        }

        model.postViewModel().bookmarkIds = bookmarks
        model.listViewModel().refresh()
        model.listViewModel().result.setValue(Unit)
    }
}
