/*
 * Drives the app under Robolectric through startup and the Home screen, asserting mostly on what
 * the Compose and view trees show. Startup tests build MainActivity and poll the main looper until
 * it starts HomeActivity. The local server from adminServer is either running or left out to make
 * downloads fail. Home tests seed settings and bookmarks through the APIData singleton before
 * building HomeActivity, then click semantics nodes and answer dialogs. Every test ends in
 * endTest, which flushes queued work and drops the cached view-model factory.
 */
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState.Off
import androidx.compose.ui.state.ToggleableState.On
import androidx.fragment.app.Fragment
import app.jplsolueseminformtica.android.MainActivity
import app.jplsolueseminformtica.android.R
import app.jplsolueseminformtica.android.network.APIData
import app.jplsolueseminformtica.android.network.response.settingsResponse.*
import app.jplsolueseminformtica.android.ui.activities.HomeActivity
import app.jplsolueseminformtica.android.ui.fragments.*
import app.setup.ComposeViewLambda
import app.setup.SentrySetup
import app.startup.*
import app.viewmodel.PostViewModel
import app.wiring.*
import com.google.android.play.core.appupdate.*
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import io.sentry.Scope
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroidOptions
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @After
    fun end() = endTest()

    /**
     * setup() takes the activity through create, start and resume to visible, so startup work has
     * already begun when this returns.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * single() throws unless exactly one fragment is attached, so this also checks that
     * MainActivity hosts only the StartupFragment.
     */
    private fun host(main: MainActivity) = main.supportFragmentManager.fragments.single() as StartupFragment

    /**
     * peekNextStartedActivity leaves the intent queued while polling, and nextStartedActivity then
     * takes it off the queue. The default 500 steps is about 10 s of looper time; the result is
     * false if nothing starts in time or the started activity is not Home.
     */
    private fun opensHome(main: MainActivity, steps: Int = 500) =
        idleUntil(steps) { shadowOf(main).peekNextStartedActivity() != null } &&
            shadowOf(main).nextStartedActivity.component!!.className == HomeActivity::class.java.name

    /**
     * Reads the current value of the first node, in tree pre-order, that carries progress range
     * info; throws if the Compose view shows none.
     */
    private fun progress(main: MainActivity) =
        nodes(main.composeView).firstNotNullOf { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) }.current

    @Test
    fun startupStoresSettingsFillsProgressAndOpensHomeThroughAdminViewModelOnly() = adminServer().use {
        val main = start()
        assertTrue(opensHome(main))
        // The settings must have been parsed and kept by APIData, not just fetched.
        assertEquals(1, APIData.getInstance().getSettingsData(main)!!.general1!!.login_settings!!.guest_browsing_allowed_bool)
        // getString with an empty default never gives null, so a missing key fails the check
        // instead of throwing.
        assertTrue(main.getSharedPreferences("api_data", 0).getString("advertisements", "")!!.contains("banner"))
        // The factory built on the admin API must refuse PostViewModel, so startup cannot create
        // post models through it.
        assertThrows(IllegalArgumentException::class.java) { ViewModelFactory(APIData.getInstance().adminApi(main)).create(PostViewModel::class.java) }
        // Full progress must show within five more 20 ms steps after Home has started.
        assertTrue(idleUntil(5) { progress(main) == 1f })
    }

    @Test
    fun failedDownloadHoldsProgressAndRetriesAndAFailedUpdateCheckGoesOn() {
        val main = start()
        // No server runs here, so downloads fail; 300 steps, about 6 s of looper time, without
        // Home shows that startup waits.
        assertFalse(opensHome(main, 300))
        assertEquals(0.9f, progress(main))
        // Starting a server later, with settings version 1 instead of 0, must still reach Home
        // without any new call, so startup retries the download itself.
        adminServer(stubData("settings").replace("version\": 0", "version\": 1")).use { assertTrue(opensHome(main)) }
    }

    @Test
    fun updateHandlersStartTheFlowOnlyWhenAnUpdateIsThere() {
        val main = start()
        val fake = FakeAppUpdateManager(main)
        var started = 0
        // Passes everything to the fake but counts each startUpdateFlowForResult, so the test sees
        // how often the handlers start the flow.
        val manager = object : AppUpdateManager by fake {
            override fun startUpdateFlowForResult(
                info: AppUpdateInfo,
                launcher: ActivityResultLauncher<IntentSenderRequest>,
                options: AppUpdateOptions,
            ) = fake.startUpdateFlowForResult(info, launcher, options).also { started++ }
        }
        val developer = DeveloperUpdateHandler(manager, host(main))
        val available = UpdateAvailabilityHandler(manager, host(main))
        // Update with version code 2 available as an immediate update.
        fake.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        developer(fake.appUpdateInfo.result)
        available(fake.appUpdateInfo.result)
        fake.userAcceptsUpdate()
        developer(fake.appUpdateInfo.result)
        // With no update there, the availability handler must go on with startup; no server runs,
        // so the Home check below can only pass through this path.
        fake.setUpdateNotAvailable()
        available(fake.appUpdateInfo.result)
        assertEquals(2, started)
        assertTrue(opensHome(main, 5))
    }

    @Test
    fun updateDialogCloseShowsProgressAndUpdateChecksAgain() {
        val main = start()
        // Hidden first, so the visibility check after the loop proves that closing the dialog
        // brought the progress view back.
        main.composeView.visibility = View.GONE
        // Negative first, then positive: each pass closes the dialog that kind 4 shows, and either
        // answer must lead to the progress view and a new update check.
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            StartupRunnable(host(main), 4).run()
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        }
        assertEquals(View.VISIBLE, main.composeView.visibility)
        assertTrue(opensHome(main, 5))
        // Kind 6 on a fragment that was never attached must return without throwing; no assert
        // follows, so an exception is the failure.
        StartupRunnable(StartupFragment(), 6).run()
    }

    @Test
    fun databaseProviderGivesOneDatabaseThatOpens() {
        val database = DatabaseProvider().getDatabase(start())
        // Two providers and two activities still give the same instance, so the database is held
        // beyond any single provider or activity.
        assertSame(database, DatabaseProvider().getDatabase(start()))
        assertTrue(database.openHelper.writableDatabase.isOpen)
    }

    @Test
    fun sentrySetupSetsEnvironmentDsnAndTag() {
        // Shared ref read by each setup; after the loop it still holds production, the last name
        // set.
        val env = Ref.ObjectRef<String>()
        for (name in listOf("staging", "production")) {
            env.element = name
            val options = SentryAndroidOptions()
            SentrySetup(env, 0).configure(options)
            assertEquals(name, options.environment)
            // The DSN must name the environment's key in upper case, e.g. STAGING_PUBLIC_KEY for
            // staging.
            assertTrue(options.dsn!!.contains(name.uppercase() + "_PUBLIC_KEY"))
        }
        val scope = Scope(SentryOptions())
        // Kind 2 tags the scope, and env holds production from the loop's last pass, hence the
        // expected tag.
        SentrySetup(env, 2).run(scope)
        assertEquals("production", scope.tags["environment"])
    }

    /**
     * Titles in the order the Posts tab lists them; index i belongs to post id i+1, as the
     * bookmark tests show (id 2 is posts[1]).
     */
    private val posts = listOf("Getting started with Kotlin", "Compose in practice", "Paging large lists")

    /**
     * Stores settings with the given guest-browsing flag before Home is built, so Home starts with
     * it; a null tab skips selectTab and keeps whatever screen Home opens on.
     */
    private fun home(tab: Int? = 0, guest: Int = 1): HomeActivity {
        APIData.getInstance().setSettingsData(RuntimeEnvironment.getApplication(), SettingsResponse(null, General1(0, LoginSettings(guest))))
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { home -> tab?.let { home.selectTab(it) }; idle() }
    }

    private fun HomeActivity.screen() = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Compares only a prefix: the first text.size visible texts, in walk order, must equal the
     * arguments, and any later texts are ignored.
     */
    private fun HomeActivity.shows(vararg text: String) = idleUntil { texts(window.decorView).take(text.size) == text.toList() }

    private fun bookmarks() = APIData.getInstance().getBookmarkData(RuntimeEnvironment.getApplication())

    @Test
    fun bookmarkOnPostsTabIsStoredAndShownOnBookmarksTab() = adminServer().use {
        val home = home()
        assertTrue(home.shows(*posts.toTypedArray()))
        // Clicks the third clickable node; the toggle states below show that it bookmarked the
        // second post.
        click(home.window.decorView, 2)
        idle()
        val fragment = home.screen() as PostBlogListFragment
        assertEquals(listOf("2"), fragment.getViewModel().bookmarkIds)
        assertEquals(listOf(Off, On, Off), nodes(home.window.decorView).mapNotNull { it.config.getOrNull(SemanticsProperties.ToggleableState) })
        // Adding an id already stored and removing one never stored must both leave the store at
        // just 2: no duplicate and no error.
        ComposeViewLambda(fragment, 1).onBookmark("2", true)
        ComposeViewLambda(fragment, 1).onBookmark("9", false)
        assertEquals(listOf("2"), bookmarks())
        home.selectTab(2)
        assertTrue(home.shows(posts[1], "Remove", "Posts"))
    }

    @Test
    fun removeOnBookmarksTabAsksAndRemovesOnlyOnYes() = adminServer().use {
        APIData.getInstance().setBookmarkData(RuntimeEnvironment.getApplication(), arrayListOf("1", "3"))
        val home = home(2)
        // First pass answers no, second yes; the shows check at the top of each pass proves that
        // no left both posts in place.
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            assertTrue(home.shows(posts[0], "Remove", posts[2], "Remove", "Posts"))
            // Node 0 is the first post's Remove, which opens the confirmation dialog.
            click(home.window.decorView, 0)
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        }
        assertTrue(home.shows(posts[2], "Remove", "Posts"))
        assertEquals(listOf("3"), bookmarks())
    }

    @Test
    fun tagsTabLoadsPagesAndATagOpensItsPage() = adminServer().use {
        val home = home(1)
        // Scrolls the first scrollable list through its semantics action, which throws for an
        // index beyond the loaded items; runCatching below turns that into a wait condition.
        val scrollTo = { index: Int ->
            nodes(home.window.decorView).first { SemanticsActions.ScrollToIndex in it.config }
                .config[SemanticsActions.ScrollToIndex].action!!(index)
        }
        assertTrue(home.shows("tag01", "tag02"))
        // Index 19 is the last of the first page of 20, and reaching it makes the list load page
        // 2.
        scrollTo(19)
        // Index 24 becomes reachable and tag25 appears once page 2 arrives, so the list then holds
        // 25 tags.
        assertTrue(idleUntil { runCatching { scrollTo(24) }.isSuccess } && idleUntil { "tag25" in texts(home.window.decorView) })
        // Index 25 stays out of range for 25 steps, because page 3 adds nothing.
        assertFalse(idleUntil(25) { runCatching { scrollTo(25) }.isSuccess })
        // Clicks the first clickable tag and keeps its text for comparison with the page it opens.
        val tag = click(home.window.decorView, 0)
        idle()
        assertTrue(home.screen() is SubPageFragment)
        // The tag's page must show the tag's text and nothing else.
        assertEquals(tag, texts(home.window.decorView))
    }

    @Test
    fun backOnEachScreen() {
        // With a kind, calls that BackPressedCallback directly instead of whichever callback the
        // dispatcher would pick, so each kind can be tried on any screen.
        fun HomeActivity.back(kind: Int? = null) = apply {
            kind?.let { BackPressedCallback(this, it).handleOnBackPressed() } ?: onBackPressedDispatcher.onBackPressed()
            idle()
        }
        fun HomeActivity.open(fragment: Fragment) = apply { push(fragment); idle() }
        // 8: the login over tab 0 is popped when guests may browse, else the app closes.
        assertTrue(home(null).back().screen() is PostBlogListFragment)
        assertTrue(home(null, 0).back().isFinishing)
        // 5 pops a post's page; 3 from there goes to tab 0; 3 as tab 3, 1 on an empty stack, 7 and 2 close.
        val home = home().open(DetailFragment("t")).back()
        assertTrue(home.screen() is PostBlogListFragment)
        home.open(DetailFragment("t")).open(ChatFragment(false)).back()
        assertTrue(home.screen() is PostBlogListFragment && home.supportFragmentManager.backStackEntryCount == 0)
        assertTrue(home(3).back().isFinishing && home().back(1).isFinishing && home().back().isFinishing)
        // 6 shows the tabs again and pops a tag's page; 0 goes to tab 0.
        val tags = home(1).open(SubPageFragment("t")).back()
        assertEquals(View.VISIBLE, tags.findViewById<View>(R.id.tabs)!!.visibility)
        assertTrue(tags.screen() is PostTagsComposeFragment && tags.back().isFinishing)
        assertTrue(home(2).back().screen() is PostBlogListFragment)
    }
}
