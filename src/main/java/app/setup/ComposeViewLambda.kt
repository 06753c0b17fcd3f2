package app.setup

import androidx.compose.runtime.Composable
import androidx.paging.compose.collectAsLazyPagingItems
import app.jplsolueseminformtica.android.MainActivity
import app.jplsolueseminformtica.android.network.APIData
import app.startup.BookmarkListener
import app.startup.NoOpBooleanCallback
import app.startup.PostBlogListFragment
import app.jplsolueseminformtica.android.ui.fragments.PostTagsComposeFragment

/**
 * Compose content and bookmark callbacks bound to [owner]:
 *  - [createDownload]: content of the download compose view of [MainActivity].
 *  - [invoke]: forwards a bookmark click to a [BookmarkListener].
 *  - [onBookmark]: stores the bookmark change of a [PostBlogListFragment] and refreshes its list.
 *  - [createTagList]: tag list content of a [PostTagsComposeFragment].
 */
class ComposeViewLambda(
    val owner: Any,
    val kind: Int
) {

    @Composable
    fun createDownload() {
        MainActivity.DownloadContent(owner as MainActivity)
    }

    /**
     * The owner must implement BookmarkListener, otherwise this throws ClassCastException.
     */
    operator fun invoke(
        itemId: String,
        isBookmarked: Boolean
    ) {
        val callback = NoOpBooleanCallback.IGNORE_TRUE
        (owner as BookmarkListener).onBookmarkClicked(itemId, isBookmarked, callback)
    }

    fun onBookmark(
        itemId: String,
        isBookmarked: Boolean
    ) {
        val fragment = owner as PostBlogListFragment
        val apiData = APIData.getInstance()
        val context = fragment.requireContext()
        val bookmark = apiData.getBookmarkData(context)
        // A copy is edited, so the list returned by getBookmarkData is not changed in place.
        val bookmarkList = ArrayList(bookmark)
        if (isBookmarked) {
            // The contains check keeps ids unique when the same item is bookmarked twice.
            if (!bookmarkList.contains(itemId)) {
                bookmarkList.add(itemId)
            }
        } else {
            // Removes only the first match and does nothing when the id is absent.
            bookmarkList.remove(itemId)
        }

        // Storage, view model and adapter all receive the same list instance, so they stay
        // consistent.
        apiData.setBookmarkData(context, bookmarkList)
        fragment.getViewModel().bookmarkIds = bookmarkList
        fragment.getBinding().postView.refreshAdapterDataString(bookmarkList)
        // Notifies the fragment only after storage and the list refresh are done.
        fragment.onBookmarkClicked(itemId, isBookmarked, NoOpBooleanCallback.IGNORE_FALSE)
    }

    @Composable
    fun createTagList() {
        val fragment = owner as PostTagsComposeFragment
        val pagedTags = fragment.getViewModel().tagsPagingFlow
        // collectAsLazyPagingItems must run inside composition, so this function has to stay
        // @Composable.
        val lazyPagingItems = pagedTags.collectAsLazyPagingItems()
        fragment.getBinding().custAllTagsView.createTagPagingListView(
            lazyPagingItems,
            fragment.tagClickListener
        )
    }
}
