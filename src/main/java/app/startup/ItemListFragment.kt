/*
 * Bookmarks tab: it lists only posts whose id is in bookmarkIds, each row with a remove button.
 * Two collectors started in onViewCreated supply the posts and the ids. Both are Compose state, so
 * the list recomposes when either changes. Removing asks for confirmation, then runs a save
 * callback with the user's answer and passes that answer to the caller. Back on this tab returns
 * to the first tab.
 */
package app.startup

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.jplsolueseminformtica.android.R
import app.jplsolueseminformtica.android.network.response.Post
import app.jplsolueseminformtica.android.ui.activities.HomeActivity
import app.setup.ComposeViewLambda
import app.viewmodel.PostViewModel
import app.wiring.BackHandlerHost
import app.wiring.BackPressedCallback
import kotlinx.coroutines.launch

class ItemListFragment : Fragment(), BookmarkListener, BackHandlerHost {

    /**
     * Public so StateCollector can assign each emitted id list.
     */
    var bookmarkIds by mutableStateOf(emptyList<String>())

    private var posts by mutableStateOf(emptyList<Post>())

    override fun postViewModel() = ViewModelProvider(requireActivity())[PostViewModel::class.java]

    override fun listViewModel() = postViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 0))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                LazyColumn {
                    // The filter reruns on every recomposition; a bookmarked id with no matching
                    // post in posts shows no row.
                    items(posts.filter { it.id in bookmarkIds }) { post ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(post.title)
                            // Reports a click on this post's id with false as the new bookmarked
                            // state.
                            Button({ ComposeViewLambda(this@ItemListFragment, 1)(post.id, false) }) {
                                Text(stringResource(R.string.remove))
                            }
                        }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both collectors run in the view lifecycle scope, so they stop when the view is destroyed
        // and start again with a new view.
        viewLifecycleOwner.lifecycleScope.launch { ItemsFlowCollector(this@ItemListFragment).collectItems() }
        viewLifecycleOwner.lifecycleScope.launch { ModelFlowCollector(this@ItemListFragment).collectModel() }
    }

    override fun showPosts(posts: List<Post>) {
        this.posts = posts
    }

    override fun onBookmarkClicked(itemId: String, isBookmarked: Boolean, callback: (Boolean) -> Unit) {
        // Each current id maps to itself.
        val map = HashMap<String, Any>(bookmarkIds.associateWith { it })
        // The list handed over is the current ids minus itemId, e.g. removing "b" from [a, b, c]
        // gives [a, c].
        val save = SaveAndNotifyCallback(BookmarkSaveCallbackThree(arrayListOf(itemId), map, this), this, ArrayList(bookmarkIds - itemId), 0)
        // Yes runs the save with true, and no runs it with false; callback then receives the same
        // value.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.remove_bookmark)
            .setPositiveButton(android.R.string.yes) { _, _ -> save(true); callback(true) }
            .setNegativeButton(android.R.string.no) { _, _ -> save(false); callback(false) }
            .show()
    }

    /**
     * Back switches to the first tab, which also clears the back stack.
     */
    override fun handleBack() = (requireActivity() as HomeActivity).selectTab(0)
}
