/*
 * Wraps a Kotlin lambda as a LiveData Observer whose equality and hash come from the lambda, so
 * two wrappers of one function instance count as the same observer.
 */
package com.evrovik.notification

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class NotificationObserver<T>(private val function: (T) -> Unit) :
    Observer<T>,
    FunctionAdapter {
    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate matches.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: T) {
        function(value)
    }
}
