/*
 * Adapts a plain (Any?) -> Unit lambda to a LiveData Observer and passes each changed value
 * straight to it.
 */
package app.registration

import androidx.lifecycle.Observer

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        return function(value)
    }

    /**
     * Wrappers around the same function compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
