/*
 * Collects the post view model's flow into a StateCollector of kind 0.
 */
package app.startup

class SettingsFlowCollector(private val fragment: ItemListFragment) {

    suspend fun collectSettings() {
        val postModel = fragment.postViewModel()
        postModel.flow.collect(StateCollector(fragment, 0))
    }

}
