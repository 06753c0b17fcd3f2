package app.wiring

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

/**
 * Adapts a Kotlin function to the SAM [androidx.lifecycle.Observer] by delegating [onChanged]
 * to the wrapped lambda. Equality and hash code follow the wrapped function.
 */
class ObserverAdapter(
    val delegate: Lambda<*>,
    val kind: Int
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = delegate

    override fun onChanged(value: Any?) {
        // The delegate takes the observed value; its concrete parameter type is not known here.
        @Suppress("UNCHECKED_CAST")
        (delegate as (Any?) -> Unit).invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Two adapters wrapping equal delegates count as the same observer, whatever their kind.
        // Non-adapter observers are never equal.
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        return delegate == other.getFunctionDelegate()
    }

    /**
     * Hashes only the delegate, matching equals, which also ignores kind.
     */
    override fun hashCode(): Int = delegate.hashCode()
}
