package app.startup

import app.viewmodel.PostViewModel

class UpdateFlowCollector(private val viewModel: ItemListFragment) {

    suspend fun collectUpdates() {
        val postModel = viewModel.postViewModel() as PostViewModel
        // collect suspends until the flow ends; StateCollector receives kind 2.
        postModel.flow.collect(StateCollector(viewModel, 2))
    }

}
