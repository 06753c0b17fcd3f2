/*
 * Given a true result, deletes the listed keys from the map, which stays changed for its owner,
 * then saves a copy.
 */
package app.startup

import app.jplsolueseminformtica.android.network.APIData

class BookmarkSaveCallbackTwo(
    private val bookmarks: ArrayList<String>,
    private val bookmarkMap: HashMap<String, Any>,
    private val fragment: StartupFragment,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            for (key in bookmarks) bookmarkMap.remove(key)
            APIData.getInstance().saveBookmarkList(HashMap(bookmarkMap), fragment.requireContext())
        }
    }
}
