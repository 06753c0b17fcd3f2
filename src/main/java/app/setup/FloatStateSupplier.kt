package app.setup

import androidx.compose.runtime.State

/**
 * Supplies the current value of a numeric [state] as a float.
 */
class FloatStateSupplier(
    val state: State<Number>,
    val kind: Int
) : () -> Float {

    override fun invoke(): Float {
        // Both branches return the same value, so kind never changes the result.
        return when (kind) {
            0 -> {
                state.value.toFloat()
            }

            else -> {
                state.value.toFloat()
            }
        }
    }
}
