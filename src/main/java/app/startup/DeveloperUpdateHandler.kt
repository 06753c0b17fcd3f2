package app.startup

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Resumes an immediate update that is already in progress.
 */
class DeveloperUpdateHandler(
    private val updateManager: AppUpdateManager,
    private val host: StartupFragment,
) : (AppUpdateInfo) -> Unit {

    override fun invoke(info: AppUpdateInfo) {
        // Any other availability does nothing; startup is neither continued nor retried
        // from this handler.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            updateManager.startUpdateFlowForResult(
                info,
                host.updateLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
            )
        }
    }
}
