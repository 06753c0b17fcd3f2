/*
 * Shows a login label and exposes the stored settings through APIData. The settings are read fresh
 * on each access and stay null until something has saved them.
 */
package app.jplsolueseminformtica.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.jplsolueseminformtica.android.R
import app.jplsolueseminformtica.android.network.APIData
import app.wiring.BackPressedCallback

class LoginFragment : Fragment() {

    /**
     * requireContext throws unless the fragment is attached, so settings is only usable between
     * attach and detach.
     */
    val settings get() = APIData.getInstance().getSettingsData(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 8))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { setText(R.string.login) }
}
