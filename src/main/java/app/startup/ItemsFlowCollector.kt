/*
 * Collects the post view model's flow with a StateCollector of kind 1.
 */
package app.startup

class ItemsFlowCollector(private val fragment: ItemListFragment) {

    suspend fun collectItems() {
        val postModel = fragment.postViewModel()
        postModel.flow.collect(StateCollector(fragment, 1))
    }

}
