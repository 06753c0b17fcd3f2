/*
 * Posts tab: it inflates a PostListView, sends bookmark toggles to ComposeViewLambda and opens a
 * DetailFragment for a tapped title. Bookmarked ids come from the activity-scoped PostViewModel.
 * They are pushed into the view when it is created and again each time result emits. Posts arrive
 * through ModelFlowCollector, which calls showPosts.
 */
package app.startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.jplsolueseminformtica.android.databinding.FragmentPostBlogListBinding
import app.jplsolueseminformtica.android.network.response.Post
import app.jplsolueseminformtica.android.ui.activities.HomeActivity
import app.jplsolueseminformtica.android.ui.fragments.DetailFragment
import app.jplsolueseminformtica.android.ui.fragments.RootFragment
import app.setup.ComposeViewLambda
import app.viewmodel.PostViewModel
import app.wiring.ObserverAdapter
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class PostBlogListFragment : RootFragment(), BookmarkListener {

    private lateinit var viewBinding: FragmentPostBlogListBinding

    fun getViewModel() = ViewModelProvider(requireActivity())[PostViewModel::class.java]

    fun getBinding() = viewBinding

    override fun postViewModel() = getViewModel()

    override fun listViewModel() = getViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentPostBlogListBinding.inflate(inflater, container)
        val postView = viewBinding.postView
        postView.onBookmark = { id, checked -> ComposeViewLambda(this, 1).onBookmark(id, checked) }
        postView.onOpen = { (requireActivity() as HomeActivity).push(DetailFragment(it.title)) }
        // Seeds the checkboxes before the first emission of result.
        postView.refreshAdapterDataString(getViewModel().bookmarkIds)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch { ModelFlowCollector(this@PostBlogListFragment).collectModel() }
        // The observer is bound to the view lifecycle and ignores the emitted value, rereading
        // bookmarkIds instead.
        getViewModel().result.observe(viewLifecycleOwner, ObserverAdapter({ _: Any? ->
            viewBinding.postView.refreshAdapterDataString(getViewModel().bookmarkIds)
        } as Lambda<*>, 0))
    }

    override fun showPosts(posts: List<Post>) {
        // Uses viewBinding, so it works only after onCreateView.
        viewBinding.postView.posts = posts
    }

    override fun onBookmarkClicked(itemId: String, isBookmarked: Boolean, callback: (Boolean) -> Unit) {
        // Runs the save callback at once with true, with no confirmation dialog as in
        // ItemListFragment, passing the view model's current ids.
        SaveAndNotifyCallback(callback, this, getViewModel().bookmarkIds, 1)(true)
    }
}
