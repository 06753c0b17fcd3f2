/*
 * Shows the tag from its arguments as text and hides the activity's tabs while its view is built;
 * HomeActivity.onBeforePop makes the tabs visible again.
 */
package app.jplsolueseminformtica.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.jplsolueseminformtica.android.R
import app.wiring.BackPressedCallback

class SubPageFragment() : Fragment() {

    constructor(tag: String) : this() {
        arguments = bundleOf("tag" to tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 6))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The tabs are looked up on the activity, so the !! throws if the host layout has no tabs
        // view.
        requireActivity().findViewById<View>(R.id.tabs)!!.visibility = View.GONE
        return TextView(requireContext()).apply { text = requireArguments().getString("tag") }
    }
}
