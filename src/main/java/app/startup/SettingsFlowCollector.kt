package app.startup

import app.viewmodel.PostViewModel

class SettingsFlowCollector(private val viewModel: ItemListFragment) {

    suspend fun collectSettings() {
        val postModel = viewModel.postViewModel() as PostViewModel
        // collect suspends until the flow ends; StateCollector receives kind 0.
        postModel.flow.collect(StateCollector(viewModel, 0))
    }

}
