package app.startup

import android.os.Handler
import android.os.Looper

/**
 * Boolean callback for [StartupFragment]. Kind 0 confirms the dialog; any other
 * kind shows the compose view again when the value is false.
 */
class DialogDismissCallback(
    private val host: StartupFragment,
    private val kind: Int,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        when (kind) {
            0 -> host.onDialogConfirmed()
            else -> {
                // True does nothing. False posts kind 6 on the main thread, which runs
                // StartupRunnable's else branch.
                if (!value) {
                    Handler(Looper.getMainLooper()).post(StartupRunnable(host, 6))
                }
            }
        }
    }
}
