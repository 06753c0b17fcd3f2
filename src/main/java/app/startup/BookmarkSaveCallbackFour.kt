/*
 * A true result removes the listed keys, then saves the remaining entries.
 */
package app.startup

import app.jplsolueseminformtica.android.network.APIData

class BookmarkSaveCallbackFour(
    private val bookmarks: ArrayList<String>,
    private val bookmarkMap: HashMap<String, Any>,
    private val fragment: ItemListFragment,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {

        if (success) {
            for (key in bookmarks) bookmarkMap.remove(key)
            // The argument is a new map, so later edits to bookmarkMap don't change it.
            APIData.getInstance().saveBookmarkList(HashMap(bookmarkMap), fragment.requireContext())
        }

    }
}
