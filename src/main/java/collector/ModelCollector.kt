/*
 * Forwards every list of posts a flow emits, unchanged and in emission order, to the listener's
 * showPosts, one call per list.
 */
package collector

import app.jplsolueseminformtica.android.network.response.Post
import app.startup.BookmarkListener
import kotlinx.coroutines.flow.FlowCollector

class ModelCollector(
    private val model: BookmarkListener,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : FlowCollector<List<Post>> {

    override suspend fun emit(value: List<Post>) {
        model.showPosts(value)
    }
}
