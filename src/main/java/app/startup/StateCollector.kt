/*
 * Collects lists of bookmark ids and assigns each one to ItemListFragment.bookmarkIds, which
 * recomposes that fragment's list.
 */
package app.startup

import kotlinx.coroutines.flow.FlowCollector

class StateCollector(
    private val fragment: ItemListFragment,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        fragment.bookmarkIds = value
    }
}
