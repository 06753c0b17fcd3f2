/*
 * Steps the main looper until a condition holds, and flattens the visible view and Compose
 * semantics trees into node or text lists for asserts and clicks. It also serves the JSON files
 * under stubs/server through a MockWebServer.
 */
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import java.io.File
import java.net.InetAddress
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

/** Runs the main looper in 20 ms steps until [done], at most [steps] times. */
fun idleUntil(steps: Int = 500, done: () -> Boolean): Boolean {
    // Checks done before every step and once after the last, so it returns as soon as the
    // condition holds, and 0 steps means a single check. The real 5 ms sleep gives background
    // threads time to finish.
    repeat(steps) {
        if (done()) return true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
    return done()
}

/**
 * The condition never holds, so this always runs all five steps, 100 ms of looper time, and
 * returns false.
 */
fun idle() = idleUntil(5) { false }

/** Runs what is queued (else Compose's shared dispatcher stalls) and drops lifecycle's cached factory. */
fun endTest() {
    idle()
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
}

/**
 * Walks the view tree depth-first; a view that is not VISIBLE hides its whole subtree, a Compose
 * root gives its semantics nodes and a TextView its text.
 */
fun <T> shown(view: View, compose: (SemanticsNode) -> List<T>, text: (TextView) -> List<T>): List<T> = when {
    view.visibility != View.VISIBLE -> emptyList()
    // Measure and layout are forced first so the semantics match the current state; the unmerged
    // tree keeps each node apart, so a clickable node and its text are separate entries.
    view is ViewRootForTest -> tree(view.run { measureAndLayoutForTest(); semanticsOwner.unmergedRootSemanticsNode }).flatMap(compose)
    view is TextView -> text(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it), compose, text) }
    else -> emptyList()
}

/**
 * Pre-order, with each node ahead of its children, so indexes follow tree order.
 */
private fun tree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { tree(it) }

fun nodes(view: View) = shown(view, { listOf(it) }, { emptyList() })

fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun texts(view: View) = shown(view, { it.text() }, { listOf(it.text.toString()) })

/**
 * index counts only nodes with a click action, in walk order, and throws if there are fewer; the
 * result is the clicked node's own text.
 */
fun click(view: View, index: Int) = nodes(view).filter { SemanticsActions.OnClick in it.config }[index]
    .also { it.config[SemanticsActions.OnClick].action!!() }.text()

/**
 * The path is relative to the working directory, so tests must run from the project root.
 */
fun stubData(name: String) = File("stubs/server/$name.json").readText()

fun adminServer(settings: String = stubData("settings")) = MockWebServer().apply {
    // Every double-quoted string in tags.json, quotes kept, in file order.
    val tags = Regex("\"[^\"]+\"").findAll(stubData("tags")).map { it.value }.toList()
    dispatcher = object : Dispatcher() {
        // Tags come in pages of 20 counted from 1: page 2 drops 20 and takes the next 20, a page
        // past the end gives [], and a missing page parameter throws. Any other path serves
        // stubs/server/<path>.json.
        override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
            when (val path = request.requestUrl!!.encodedPath) {
                "/settings" -> settings
                "/tags" -> tags.drop((request.requestUrl!!.queryParameter("page")!!.toInt() - 1) * 20).take(20)
                    .joinToString(",", "[", "]")
                else -> stubData(path.substring(1))
            }
        )
    }
    start(InetAddress.getByName("127.0.0.1"), 18080)
}
