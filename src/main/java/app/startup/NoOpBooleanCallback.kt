/*
 * Ignores every boolean it gets; kind is unused, so both shared instances behave the same.
 */
package app.startup

class NoOpBooleanCallback(@Suppress("UNUSED_PARAMETER") kind: Int) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {}

    companion object {
        val IGNORE_TRUE: NoOpBooleanCallback = NoOpBooleanCallback(0)
        val IGNORE_FALSE: NoOpBooleanCallback = NoOpBooleanCallback(1)
    }
}
