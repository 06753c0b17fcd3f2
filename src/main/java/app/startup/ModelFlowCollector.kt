/*
 * Suspends while collecting the model flow, handing each value to a ModelCollector of kind 2.
 */
package app.startup

import collector.ModelCollector

class ModelFlowCollector(private val model: BookmarkListener) {

    suspend fun collectModel() {
        val postModel = model.postViewModel()
        postModel.modelFlow.collect(ModelCollector(model, 2))
    }

}
