/*
 * A non-cancelable update prompt shown as a child of StartupFragment; Update and Close each invoke
 * a DialogDismissCallback for the host, with true and false.
 */
package app.startup

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.jplsolueseminformtica.android.R

class UpdateDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws unless the parent is a StartupFragment, as it is when shown through
        // showDialog's childFragmentManager.
        val host = parentFragment as StartupFragment
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.update_required)
            .setPositiveButton(R.string.update) { _, _ -> DialogDismissCallback(host, 0)(true) }
            .setNegativeButton(R.string.close) { _, _ -> DialogDismissCallback(host, 1)(false) }
            .create()
    }
}
