package app.startup

import app.viewmodel.PostViewModel

class ItemsFlowCollector(private val viewModel: ItemListFragment) {

    suspend fun collectItems() {
        val postModel = viewModel.postViewModel() as PostViewModel
        // collect suspends until the flow ends; StateCollector receives kind 1.
        postModel.flow.collect(StateCollector(viewModel, 1))
    }

}
