/*
 * A list of posts drawn with Compose, each row a bookmark checkbox beside a clickable title. posts
 * and bookmarkIds are snapshot state, so assigning either recomposes the list. The owner wires
 * onBookmark and onOpen, which do nothing by default.
 */
package app.jplsolueseminformtica.android.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import app.jplsolueseminformtica.android.network.response.Post

class PostListView(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs) {

    var posts by mutableStateOf(emptyList<Post>())

    /**
     * Changed only through refreshAdapterDataString.
     */
    private var bookmarkIds by mutableStateOf(emptyList<String>())

    var onBookmark: (String, Boolean) -> Unit = { _, _ -> }

    var onOpen: (Post) -> Unit = {}

    fun refreshAdapterDataString(ids: List<String>) {
        bookmarkIds = ids
    }

    @Composable
    override fun Content() {
        LazyColumn {
            items(posts) { post ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The box reflects bookmarkIds and only reports a toggle through onBookmark.
                    // Its tick changes only after the owner passes new ids, e.g. ticking post "7"
                    // does nothing visible until "7" is in the list.
                    Checkbox(post.id in bookmarkIds, { onBookmark(post.id, it) })
                    Text(post.title, Modifier.clickable { onOpen(post) })
                }
            }
        }
    }
}
