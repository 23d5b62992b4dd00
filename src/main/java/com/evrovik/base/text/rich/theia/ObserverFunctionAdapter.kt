/*
 * Wraps a one-argument function as a LiveData Observer that passes each changed value to it;
 * equality and hash come from the wrapped function.
 */
package com.evrovik.base.text.rich.theia

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ObserverFunctionAdapter<T> constructor(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): kotlin.Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Matches any Observer that is also a FunctionAdapter, not just this class, by comparing
        // their function delegates.
        if (other is Observer<*> && other is FunctionAdapter) {
            val functionDelegate1: kotlin.Function<*> = this.getFunctionDelegate()
            val functionDelegate2: kotlin.Function<*> = other.functionDelegate

            return functionDelegate1 == functionDelegate2
        }

        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: T) {
        return function(value)
    }
}
