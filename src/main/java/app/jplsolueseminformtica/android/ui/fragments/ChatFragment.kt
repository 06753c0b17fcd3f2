/*
 * A chat screen made of a single ChatView hinted with the chat string, kept in chatView. An
 * optional root flag travels in the arguments bundle. Back presses go to a BackPressedCallback
 * tied to this fragment's lifecycle.
 */
package app.jplsolueseminformtica.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.jplsolueseminformtica.android.R
import app.jplsolueseminformtica.android.ui.views.ChatView
import app.wiring.BackPressedCallback

class ChatFragment() : Fragment() {

    constructor(root: Boolean) : this() {
        arguments = bundleOf("root" to root)
    }

    /**
     * True when there is no arguments bundle, as with the no-arg constructor. Otherwise it is the
     * stored flag, which getBoolean reads as false when absent.
     */
    val isRootScreen get() = arguments?.getBoolean("root") != false

    var chatView: ChatView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this as the lifecycle owner enables the callback only while the fragment is at
        // least started and removes it once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 3))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ChatView(requireContext()).apply { setHint(R.string.chat) }.also { chatView = it }
}
