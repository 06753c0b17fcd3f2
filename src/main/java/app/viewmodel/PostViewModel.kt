/*
 * Activity-shared state for the post tabs. It loads all posts once into modelFlow, pages tags from
 * the admin API and holds bookmark ids read from APIData. refresh rereads the stored bookmarks and
 * pushes them into flow. result is a LiveData that observers treat only as a signal.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import app.jplsolueseminformtica.android.network.APIData
import app.jplsolueseminformtica.android.network.response.Post
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PostViewModel(application: Application) : AndroidViewModel(application) {

    private val adminApi = APIData.getInstance().adminApi(application)

    /**
     * Read once when the view model is created; refresh reloads it.
     */
    var bookmarkIds = ArrayList(APIData.getInstance().getBookmarkData(application))

    /**
     * Starts out holding the same list instance as bookmarkIds.
     */
    val flow = MutableStateFlow<List<String>>(bookmarkIds)

    val modelFlow = MutableStateFlow<List<Post>>(emptyList())

    /**
     * Requests pages of 20; the page number is the only key sent to the server.
     */
    val tagsPagingFlow = Pager(PagingConfig(20)) {
        object : PagingSource<Int, String>() {
            /**
             * A null refresh key makes a refresh start again from page 1.
             */
            override fun getRefreshKey(state: PagingState<Int, String>): Int? = null

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, String> = try {
                // The first load has no key and asks for page 1. An empty page ends paging, e.g.
                // page 3 returning [] gives a null next key.
                val page = params.key ?: 1
                val tags = adminApi.getTags(page)
                LoadResult.Page(tags, null, if (tags.isEmpty()) null else page + 1)
            } catch (e: Exception) {
                LoadResult.Error(e)
            }
        }
    }.flow.cachedIn(viewModelScope)

    val result = MutableLiveData<Unit>()

    init {
        viewModelScope.launch {
            // A failed fetch leaves an empty list.
            modelFlow.value = try {
                adminApi.getPosts()
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    fun refresh() {
        bookmarkIds = ArrayList(APIData.getInstance().getBookmarkData(getApplication()))
        // StateFlow compares by equals, so collectors get nothing new when the stored ids match
        // the ones already held.
        flow.value = bookmarkIds
    }
}
