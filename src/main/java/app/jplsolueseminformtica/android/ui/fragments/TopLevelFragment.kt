/*
 * Base fragment that registers a BackPressedCallback with this fragment and the number 7 in
 * onCreate, bound to its lifecycle so back handling ends when it is destroyed.
 */
package app.jplsolueseminformtica.android.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.wiring.BackPressedCallback

open class TopLevelFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 7))
    }
}
