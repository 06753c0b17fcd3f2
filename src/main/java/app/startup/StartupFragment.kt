/*
 * Drives startup: it builds an AdminViewModel over the admin API, watches its settings and
 * schedules numbered steps as StartupRunnable posts on the main looper. Settings that arrive are
 * saved to APIData before steps 5 and 2 are posted; a null result posts step 1 after 5000 ms. Each
 * resume checks for an app update. An update flow that ends without RESULT_OK posts step 4.
 * continueStartup opens HomeActivity and finishes this activity.
 */
package app.startup

import ads.AppOpenAdStandIn
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.jplsolueseminformtica.android.network.APIData
import app.jplsolueseminformtica.android.network.response.settingsResponse.AppMonetizationData
import app.jplsolueseminformtica.android.network.response.settingsResponse.SettingsResponse
import app.jplsolueseminformtica.android.ui.activities.HomeActivity
import app.jplsolueseminformtica.android.ui.fragments.StandaloneFragment
import app.viewmodel.AdminViewModel
import app.wiring.ObserverAdapter
import app.wiring.ViewModelFactory
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import kotlin.jvm.internal.Lambda

class StartupFragment : StandaloneFragment() {

    var shouldCheckUpdate = true

    private lateinit var adminViewModel: AdminViewModel

    /**
     * Registered in a property initializer, so before the fragment is created, as the Activity
     * Result API requires.
     */
    val updateLauncher = registerForActivityResult(StartIntentSenderForResult()) {
        // Any result other than RESULT_OK, a cancel included, posts step 4.
        if (it.resultCode != Activity.RESULT_OK) post(4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adminViewModel = ViewModelProvider(
            this,
            ViewModelFactory(APIData.getInstance().adminApi(requireContext())),
        )[AdminViewModel::class.java]
        // Observed with the fragment as owner, so delivery stops once it is destroyed.
        adminViewModel.settings.observe(this, ObserverAdapter({ settings: Any? ->
            if (settings != null) {
                // Saved before the steps are posted, so they run with the new settings already
                // stored.
                APIData.getInstance().setSettingsData(requireContext(), settings as SettingsResponse)
                post(5)
                post(2)
            } else {
                // AdminViewModel sends null when the request failed, so step 1 is posted 5 seconds
                // later.
                post(1, 5000)
            }
        } as Lambda<*>, 0))
        // Step 6 is posted before step 0, and the main looper runs them in that order after
        // onCreate returns.
        post(6)
        post(0)
    }

    override fun onResume() {
        super.onResume()
        val manager = AppUpdateManagerFactory.create(requireContext())
        // The check runs again on every resume, e.g. on return from the update screen.
        manager.appUpdateInfo.addOnSuccessListener(DeveloperUpdateHandler(manager, this))
    }

    private fun post(kind: Int, delayMs: Long = 0) {
        // A new Handler per call, but all posts share the main looper's queue, so posts with no
        // delay run in the order they were posted.
        Handler(Looper.getMainLooper()).postDelayed(StartupRunnable(this, kind), delayMs)
    }

    fun refreshData() = adminViewModel.loadSettings()

    fun skipAds() = post(3)

    fun showAds(index: Int, ads: ArrayList<AppMonetizationData>, settings: SettingsResponse) {
        // index must be a valid position in ads, or the lookup throws IndexOutOfBoundsException;
        // when the ad is done, skipAds posts step 3.
        AppOpenAdStandIn.show(requireActivity(), ads[index]) { skipAds() }
    }

    fun continueStartup() {
        startActivity(Intent(requireContext(), HomeActivity::class.java))
        // Finishing this activity means back from HomeActivity does not return to startup.
        requireActivity().finish()
    }

    fun showDialog(dialog: DialogFragment) = dialog.show(childFragmentManager, null)

    fun onDialogConfirmed() = post(3)
}
