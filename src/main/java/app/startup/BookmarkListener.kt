/*
 * Contract that bookmark helpers use on a fragment: a context, the shared view models, bookmark
 * clicks that report a result through a callback, and a way to hand over posts to show.
 */
package app.startup

import android.content.Context
import app.jplsolueseminformtica.android.network.response.Post
import app.viewmodel.PostViewModel

interface BookmarkListener {

    fun requireContext(): Context

    fun postViewModel(): PostViewModel

    fun listViewModel(): PostViewModel

    fun onBookmarkClicked(itemId: String, isBookmarked: Boolean, callback: (Boolean) -> Unit)

    fun showPosts(posts: List<Post>)
}
