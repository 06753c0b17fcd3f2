/*
 * Used with StartupFragment: on success, removes the listed keys and saves what is left, using the
 * fragment's context.
 */
package app.startup

import app.jplsolueseminformtica.android.network.APIData

class BookmarkSaveCallbackOne(
    private val bookmarks: ArrayList<String>,
    private val bookmarkMap: HashMap<String, Any>,
    private val fragment: StartupFragment,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {

        if (success) {
            // Duplicate or absent keys do no harm here.
            for (key in bookmarks) bookmarkMap.remove(key)
            APIData.getInstance().saveBookmarkList(HashMap(bookmarkMap), fragment.requireContext())
        }

    }
}
