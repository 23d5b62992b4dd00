/*
 * Wraps a Kotlin one-argument function as a LiveData Observer. Equality and the hash code come
 * from the wrapped function, so two wrappers around the same function count as equal observers.
 */
package com.evrovik.ship.selector

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class IdeaSelectorObserver(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.functionDelegate == other.functionDelegate
        } else {
            return false
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return this.functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
