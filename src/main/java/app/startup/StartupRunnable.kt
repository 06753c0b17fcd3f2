/*
 * Kinds 0 and 1 refresh data, 2 shows or skips active app-open ads from cached settings, 3 decides
 * on a forced update check, 4 shows the update dialog, 5 refreshes the activity UI, and any other
 * kind reveals the compose view. Steps 2 and 3 need the fragment to be added with a context. Step
 * 3 hands the Play update result to UpdateAvailabilityHandler or UpdateFailureListener. Step 4
 * re-posts itself every 100 ms until the fragment manager's state is no longer saved.
 */
package app.startup

import android.os.Handler
import android.os.Looper
import android.view.View
import app.jplsolueseminformtica.android.MainActivity
import app.jplsolueseminformtica.android.network.APIData
import app.jplsolueseminformtica.android.network.response.settingsResponse.AppMonetizationData
import app.setup.ComposeViewLambda
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import logging.AppLog

/**
 * Runs one of the startup steps of [StartupFragment]; [kind] selects the step.
 */
class StartupRunnable(
    private val host: StartupFragment,
    private val kind: Int,
) : Runnable {

    override fun run() {

        when (kind) {
            0 -> host.refreshData()
            1 -> host.refreshData()
            2 -> {
                // This guard keeps the requireContext calls below from running on a detached
                // fragment.
                if (host.isAdded && host.context != null) {

                    val settings = APIData.getInstance().getSettingsData(host.requireContext())

                    // If settings are null, nothing is called, so neither showAds nor skipAds
                    // runs.
                    if (settings != null) {

                        if (settings.appMonetizationData != null) {

                            APIData.getInstance().setAdvertisementsData(host.requireContext(), settings.appMonetizationData)

                            val appOpenAds = ArrayList<AppMonetizationData>()

                            val ads = settings.appMonetizationData

                            // Example: the entries (active, app_open), (inactive, app_open) and
                            // (active, other) leave one ad, so showAds runs.
                            ads.forEach { ad ->
                                if (ad.adStatus == "active" && ad.type == "app_open") {
                                    appOpenAds.add(ad)
                                }
                            }

                            AppLog.log("Ads Size === ${appOpenAds.size}")

                            if (appOpenAds.isNotEmpty()) host.showAds(0, appOpenAds, settings) else host.skipAds()

                        } else {
                            host.skipAds()
                        }
                    }
                }
            }
            3 -> handleKindThree(host)
            4 -> {
                if (host.isAdded && host.activity != null) {
                    // Showing a dialog after the state is saved would throw, so the step is
                    // retried instead.
                    if (!host.requireActivity().supportFragmentManager.isStateSaved) {
                        host.showDialog(UpdateDialogFragment())
                    } else {
                        // The fragment state is already saved; retry shortly on the main thread.
                        Handler(Looper.getMainLooper()).postDelayed(
                            StartupRunnable(host, 4),
                            100,
                        )
                    }
                }
            }
            5 -> {
                (host.activity as? MainActivity)?.let { if (host.isAdded) it.refreshUi() }
            }
            else -> {
                // The activity must be a MainActivity and the fragment must be added; otherwise
                // nothing happens.
                host.activity?.let { activity ->
                    (activity as? MainActivity)?.let { main ->
                        if (host.isAdded) {
                            main.composeView.visibility = View.VISIBLE
                            main.refreshUi()
                            main.composeView.setContent { ComposeViewLambda(main, 0).createDownload() }
                        }
                    }
                }
            }
        }
    }

    private fun handleKindThree(host: StartupFragment) {
        if (host.isAdded && host.context != null) {
            // Without shouldCheckUpdate, or unless the setting equals 1, startup continues at
            // once.
            if (host.shouldCheckUpdate) {
                val settings = APIData.getInstance().getSettingsData(host.requireContext())
                // A null settings object, general1 or flag all give null, which skips the check.
                val force = settings?.general1?.force_app_to_update_latest_version
                if (force != null && force == 1) {
                    try {
                        val manager = AppUpdateManagerFactory.create(host.requireContext())
                        val info = manager.appUpdateInfo
                        AppLog.log("Checking for updates")
                        // The result arrives asynchronously; UpdateAvailabilityHandler either
                        // starts the update flow or continues startup.
                        info.addOnSuccessListener(UpdateAvailabilityHandler(manager, host))
                        info.addOnFailureListener(UpdateFailureListener(host))
                    } catch (e: Exception) {
                        // If creating the manager or its task throws, the trace is printed and
                        // startup is not continued here.
                        e.printStackTrace()
                    }
                } else {
                    host.continueStartup()
                }
            } else {
                host.continueStartup()
            }
        }
    }
}
