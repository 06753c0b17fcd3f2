/*
 * Turns a system back press into the navigation step that fits the owning screen, picked by kind:
 * delegating to a host, closing the task or activity, or popping a fragment through HomeActivity
 * or the fragment manager. Because it is constructed enabled, the callback consumes each back
 * press while registered, so the default back handling does not run.
 */
package app.wiring

import androidx.activity.OnBackPressedCallback
import app.jplsolueseminformtica.android.ui.activities.HomeActivity
import app.jplsolueseminformtica.android.ui.fragments.ChatFragment
import app.jplsolueseminformtica.android.ui.fragments.DetailFragment
import app.jplsolueseminformtica.android.ui.fragments.LoginFragment
import app.jplsolueseminformtica.android.ui.fragments.RootFragment
import app.jplsolueseminformtica.android.ui.fragments.StandaloneFragment
import app.jplsolueseminformtica.android.ui.fragments.SubPageFragment
import app.jplsolueseminformtica.android.ui.fragments.TopLevelFragment

/**
 * Back-press handling for several screens; [kind] tells which kind of screen [owner] is.
 * Errors while navigating are printed and otherwise ignored.
 */
class BackPressedCallback(
    val owner: Any,
    val kind: Int
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (kind) {
            // There is no try/catch here, so an exception from handleBack reaches the caller.
            0 -> (owner as BackHandlerHost).handleBack()
            1 -> try { (owner as HomeActivity).navigateBack() } catch (e: Exception) { e.printStackTrace() }
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity.
            2 -> try { (owner as RootFragment).requireActivity().finishAffinity() } catch (e: Exception) { e.printStackTrace() }
            3 -> {
                val self = owner as ChatFragment
                try {
                    // The chat view sees the press first and is skipped when null; a non-root chat
                    // then switches HomeActivity to tab 0 and pops itself, while the root chat
                    // falls back to navigateBack.
                    self.chatView?.onBackPressed()
                    if (!self.isRootScreen) {
                        (self.requireActivity() as HomeActivity).selectTab(0)
                        (self.requireActivity() as HomeActivity).popFragment(self)
                    } else {
                        (self.requireActivity() as HomeActivity).navigateBack()
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
            // Only the hosting activity finishes, unlike kinds 2 and 7, which close the task.
            4 -> try { (owner as StandaloneFragment).requireActivity().finish() } catch (e: Exception) { e.printStackTrace() }
            5 -> {
                val self = owner as DetailFragment
                try {
                    if (self.requireActivity() is HomeActivity) {
                        (self.requireActivity() as HomeActivity).popFragment(self)
                    } else {
                        self.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
            6 -> {
                val self = owner as SubPageFragment
                try {
                    // Under HomeActivity, onBeforePop is called before popFragment; any other host
                    // just pops the activity's fragment back stack.
                    if (self.requireActivity() is HomeActivity) {
                        (self.requireActivity() as HomeActivity).onBeforePop()
                        (self.requireActivity() as HomeActivity).popFragment(self)
                    } else {
                        self.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
            7 -> try { (owner as TopLevelFragment).requireActivity().finishAffinity() } catch (e: Exception) { e.printStackTrace() }
            else -> {
                // Reached for every kind other than 0 through 7.
                val self = owner as LoginFragment
                try {
                    // True only when the flag is exactly 1; any null link in the settings chain
                    // makes it false, so the task is closed instead of the fragment being popped.
                    val guestAllowed = self.settings?.general1?.login_settings?.guest_browsing_allowed_bool == 1
                    val isHome = self.requireActivity() is HomeActivity
                    if (isHome && guestAllowed) {
                        (self.requireActivity() as HomeActivity).popFragment(self)
                    } else {
                        self.requireActivity().finishAffinity()
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
    }
}
