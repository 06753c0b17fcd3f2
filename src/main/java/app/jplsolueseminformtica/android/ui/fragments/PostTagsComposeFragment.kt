/*
 * Tags tab: it inflates its binding and sets AllTagsView's Compose content to whatever
 * ComposeViewLambda(this, 0).createTagList() draws. The PostViewModel comes from the activity's
 * ViewModelProvider, so it is the same instance the other tabs get. tagClickListener pushes a
 * SubPageFragment for the clicked tag.
 */
package app.jplsolueseminformtica.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.jplsolueseminformtica.android.databinding.FragmentPostTagsComposeBinding
import app.jplsolueseminformtica.android.ui.activities.HomeActivity
import app.setup.ComposeViewLambda
import app.viewmodel.PostViewModel

class PostTagsComposeFragment : TopLevelFragment() {

    private lateinit var viewBinding: FragmentPostTagsComposeBinding

    val tagClickListener: (String) -> Unit = { (requireActivity() as HomeActivity).push(SubPageFragment(it)) }

    fun getViewModel() = ViewModelProvider(requireActivity())[PostViewModel::class.java]

    fun getBinding() = viewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // viewBinding is first set here; calling getBinding before onCreateView throws because the
        // lateinit property is unset.
        viewBinding = FragmentPostTagsComposeBinding.inflate(inflater, container)
        // The lambda is only stored here; it runs when AllTagsView composes.
        viewBinding.custAllTagsView.content = { ComposeViewLambda(this, 0).createTagList() }
        return viewBinding.root
    }
}
