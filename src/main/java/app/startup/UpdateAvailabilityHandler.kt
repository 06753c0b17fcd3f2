/*
 * Logs the update state reported by the Play app update service, then either starts an immediate
 * update flow through the fragment's launcher or continues startup.
 */
package app.startup

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import logging.AppLog

class UpdateAvailabilityHandler(
    private val updateManager: AppUpdateManager,
    private val host: StartupFragment,
) : (AppUpdateInfo) -> Unit {

    override fun invoke(info: AppUpdateInfo) {
        // These logs record the raw availability, the version code and whether the immediate type
        // is allowed.
        AppLog.log("Update ${info.updateAvailability()}")
        AppLog.log("Update code ${info.availableVersionCode()}")
        AppLog.log("Update Allowed ${info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)}")
        // The flow starts only when an update is available and the immediate type is allowed; any
        // other result continues startup instead.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            AppLog.log("Update available")
            // The flow's result goes to host.updateLauncher; startup is not continued from this
            // branch.
            updateManager.startUpdateFlowForResult(
                info,
                host.updateLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                    .setAllowAssetPackDeletion(true)
                    .build(),
            )
        } else {
            AppLog.log("No Update available")
            // For example, UPDATE_AVAILABLE with the immediate type not allowed also ends up here.
            host.continueStartup()
        }
    }
}
