/*
 * Shows a post title taken from the arguments above a button that pushes a non-root ChatFragment
 * through HomeActivity. The no-arg constructor lets the system recreate the fragment, and the
 * title survives in the saved arguments bundle.
 */
package app.jplsolueseminformtica.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.jplsolueseminformtica.android.R
import app.jplsolueseminformtica.android.ui.activities.HomeActivity
import app.wiring.BackPressedCallback

class DetailFragment() : Fragment() {

    constructor(title: String) : this() {
        arguments = bundleOf("title" to title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 5))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // requireArguments throws if the fragment has no arguments; a bundle without "title"
            // gives a null text.
            addView(TextView(context).apply { text = requireArguments().getString("title") })
            addView(Button(context).apply {
                setText(R.string.chat)
                // The cast requires the host to be HomeActivity.
                setOnClickListener { (requireActivity() as HomeActivity).push(ChatFragment(false)) }
            })
        }
}
