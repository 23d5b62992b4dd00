/*
 * LiveData observer that forwards each value to a wrapped function and counts as equal to any
 * observer adapter wrapping the same function.
 */
package com.evrovik.workload

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class BroadObjectSelectorObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    /**
     * Hashes the delegate, matching equals, so two wrappers around one function collide as
     * expected.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
