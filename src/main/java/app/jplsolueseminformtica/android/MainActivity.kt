/*
 * Sets up crash reporting with the environment string from resources, inflates the main layout and
 * adds StartupFragment to the container on a fresh start only. dataLoaded is Compose state:
 * refreshUi sets it from whether APIData already holds stored settings. DownloadContent hands
 * dataLoaded to a LoadingProgressJob and shows a progress bar fed by its own progress state. Order
 * in onCreate matters: Sentry is set up before any view work, and composeView can be looked up
 * only after setContentView has inflated the layout.
 */
package app.jplsolueseminformtica.android

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import app.jplsolueseminformtica.android.network.APIData
import app.setup.FloatStateSupplier
import app.setup.LoadingProgressJob
import app.setup.SentrySetup
import app.startup.StartupFragment
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import logging.AppLog
import kotlin.jvm.internal.Ref

class MainActivity : FragmentActivity() {

    lateinit var composeView: ComposeView

    val dataLoaded = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The environment name sits in one holder, so both SentrySetup instances below receive the
        // same object.
        val env = Ref.ObjectRef<String>()
        env.element = getString(R.string.environment)
        try {
            @Suppress("UNCHECKED_CAST")
            SentryAndroid.init(this, SentrySetup(env, 0) as Sentry.OptionsConfiguration<SentryAndroidOptions>)
        } catch (e: IllegalArgumentException) {
            // The DSNs in SentrySetup are placeholders; Sentry refuses them and the app runs without it.
            AppLog.log("Sentry not started: ${e.message}")
        }
        // Runs after the try block whether or not init threw, applying SentrySetup to the current
        // scope.
        Sentry.configureScope(SentrySetup(env, 0))
        setContentView(R.layout.activity_main)
        composeView = findViewById(R.id.compose_view)!!
        // After recreation the fragment manager restores StartupFragment itself, so adding it
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, StartupFragment()).commit()
        }
    }

    fun refreshUi() {
        // True once a SettingsResponse has been stored under "settings", false when none has.
        // Writing the state recomposes whatever reads dataLoaded, such as DownloadContent.
        dataLoaded.value = APIData.getInstance().getSettingsData(this) != null
    }

    companion object {

        @Composable
        fun DownloadContent(activity: MainActivity) {
            // remember keeps the progress value across recompositions, starting from 0.
            val progress = remember { mutableStateOf(0f) }
            // With Unit as key the job starts once when DownloadContent enters composition and is
            // cancelled when it leaves.
            LaunchedEffect(Unit) { LoadingProgressJob(50, activity.dataLoaded, progress).run() }
            Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
                Text(stringResource(R.string.downloading))
                LinearProgressIndicator(progress = FloatStateSupplier(progress, 0))
            }
        }
    }
}
