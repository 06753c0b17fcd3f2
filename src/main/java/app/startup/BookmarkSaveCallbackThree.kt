/*
 * Removes each listed key when the result is true and stores the remaining entries; a false result
 * leaves the map untouched.
 */
package app.startup

import app.jplsolueseminformtica.android.network.APIData

class BookmarkSaveCallbackThree(
    private val bookmarks: ArrayList<String>,
    private val bookmarkMap: HashMap<String, Any>,
    private val model: BookmarkListener,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {

        if (success) {
            for (key in bookmarks) bookmarkMap.remove(key)
            APIData.getInstance().saveBookmarkList(HashMap(bookmarkMap), model.requireContext())
        }

    }
}
