/*
 * Walks from MainActivity into HomeActivity and prints the visible texts of Home, first as opened
 * and then after each of tabs 0 to 3. Home is built from the very intent MainActivity started.
 */
import app.jplsolueseminformtica.android.MainActivity
import app.jplsolueseminformtica.android.ui.activities.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app against the admin server stand-in and prints each screen it passes; no asserts. */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("== Start: ${texts(main.window.decorView)}")
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // -1 stands for the screen as first opened, before any tab is selected.
        for (tab in -1..3) {
            if (tab >= 0) home.selectTab(tab)
            // The condition never holds, so this always runs all 25 steps, about 0.5 s of looper
            // time, letting loads finish before printing.
            idleUntil(25) { false }
            println("== Home: ${texts(home.window.decorView)}")
        }
    }
}
