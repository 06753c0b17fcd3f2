/*
 * On success, strips the listed keys from the map and saves the remainder with the listener's
 * context.
 */
package app.startup

import app.jplsolueseminformtica.android.network.APIData

class BookmarkSaveCallbackSix(
    private val bookmarks: ArrayList<String>,
    private val bookmarkMap: HashMap<String, Any>,
    private val model: BookmarkListener,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {

        if (success) {
            for (key in bookmarks) bookmarkMap.remove(key)
            // The context is fetched only on the success path.
            APIData.getInstance().saveBookmarkList(HashMap(bookmarkMap), model.requireContext())
        }

    }
}
