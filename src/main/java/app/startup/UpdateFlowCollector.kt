package app.startup

class UpdateFlowCollector(private val fragment: ItemListFragment) {

    suspend fun collectUpdates() {
        val postModel = fragment.postViewModel()
        // collect suspends until the flow ends; StateCollector receives kind 2.
        postModel.flow.collect(StateCollector(fragment, 2))
    }

}
