package app.setup

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Raises [progressState] by 0.9 / 100 per [delayMs] tick for up to 100 ticks. Once
 * [visibleState] turns true the progress jumps to 1.0; if it is still false at the end,
 * the progress is left at 0.9.
 */
class LoadingProgressJob(
    val delayMs: Long,
    val visibleState: MutableState<Boolean>,
    val progressState: MutableState<Float>
) {

    suspend fun run() {
        val tickProgress = 0.9f
        // Each tick adds 0.009, so tick 100 reaches about 0.9.
        val progressIncrement = tickProgress / 100
        var tickCount = 1
        while (true) {
            val runningProgress = progressIncrement * tickCount
            progressState.value = runningProgress
            delay(delayMs)
            // Visibility is read only after each delay, so 1.0 shows up to delayMs late.
            if (visibleState.value) {
                progressState.value = 1.0f
                break
            }
            if (tickCount == 100) break
            tickCount++
        }

        if (!visibleState.value) {
            // Sets exactly 0.9, since 0.009 times 100 in float need not equal it.
            progressState.value = 0.9f
        }
    }
}
