/*
 * A View backed by Compose whose content its owner assigns; Content draws the last lambda set, and
 * the default empty lambda draws nothing. createTagPagingListView renders paged tags as clickable
 * padded text rows that pass the tag string to onClick.
 */
package app.jplsolueseminformtica.android.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems

class AllTagsView(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs) {

    var content: @Composable () -> Unit = {}

    @Composable
    override fun Content() = content()

    @Composable
    fun createTagPagingListView(tags: LazyPagingItems<String>, onClick: (String) -> Unit) {
        LazyColumn {
            items(tags.itemCount) { index ->
                tags[index]?.let { Text(it, Modifier.clickable { onClick(it) }.padding(16.dp)) }
            }
        }
    }
}
